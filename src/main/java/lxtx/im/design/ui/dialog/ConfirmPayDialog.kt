/*
 * Opens as a bottom sheet with a close icon and a confirm text. Close dismisses the dialog, while
 * confirm only calls the block from setOnPayConfirmed, so the dialog stays up until that block
 * closes it.
 */
package lxtx.im.design.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import lib.chat.ui.dialog.BaseDialog
import lxtx.im.app.R
import vector.ext.bind.bindView
import vector.ext.ui.ViewUtils

/**
 * Asks the user to confirm a payment (a red packet or a transfer) before the pay password is
 * asked; the confirm button runs the caller's block, which closes the dialog itself. It shares
 * the layout of the game pay dialog, without its pay-without-password switch.
 */
class ConfirmPayDialog(context: Context) : BaseDialog(context) {

    private val ivClose: ImageView by bindView(R.id.confirm_pay_iv_close)

    private val tvConfirmPay: TextView by bindView(R.id.dialog_pay_tv_confirm_pay)

    private val framePayWithoutPsw: View by bindView(R.id.chat_frame_pay_without_psw)

    private var onPayConfirmed: (() -> Unit)? = null

    override val layoutId: Int
        get() = R.layout.dialog_chat_black_jack_game_confirm_pay

    override fun setViews() {
        super.setViews()
        setGravity(Gravity.BOTTOM)
        setWindowAnimations(R.style.dialogAnim)
        // Hidden on every setup, since nothing in this dialog uses that row.
        ViewUtils.hide(framePayWithoutPsw)
        ViewUtils.onClick(ivClose) { dismissDialog() }
        // With no block set, a tap on confirm does nothing.
        ViewUtils.onClick(tvConfirmPay) { onPayConfirmed?.invoke() }
    }

    fun setOnPayConfirmed(block: () -> Unit) {
        onPayConfirmed = block
    }
}
