/*
 * Shows a payment confirmation with an amount, a close icon, a toggle for paying without a
 * password and a confirm button. setData fills the amount and decides whether the toggle is shown
 * or preselected. onClickConfirm registers the callback that gets the final choice.
 */
package lxtx.im.design.ui.dialog

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import lib.chat.ui.dialog.BaseDialog
import lxtx.im.app.R
import vector.ext.bind.bindView
import vector.ext.ui.ViewUtils

class ChatGameBlackJackPayDialog(context: Context) : BaseDialog(context) {

    /**
     * This is the answer confirm falls back on when the toggle is hidden. The toggle's click
     * handler keeps it in step with the toggle's selected state.
     */
    private var payWithoutPsw = false

    private val ivClose: ImageView by bindView(R.id.confirm_pay_iv_close)

    private val tvTransferNum: TextView by bindView(R.id.confirm_pay_tv_transfer_num)

    private val tvConfirmPay: TextView by bindView(R.id.dialog_pay_tv_confirm_pay)

    private val framePayWithoutPsw: View by bindView(R.id.chat_frame_pay_without_psw)

    override fun setViews() {
        ViewUtils.onClick(ivClose) {
            dismissDialog()
        }
        ViewUtils.onClick(framePayWithoutPsw) {
            // Flipping isSelected and copying it to the flag keeps the visible state and the
            // stored answer the same after each tap.
            framePayWithoutPsw.isSelected = !framePayWithoutPsw.isSelected
            payWithoutPsw = framePayWithoutPsw.isSelected
        }
        val view = hostView
        val viewTreeObserver = view.viewTreeObserver
        // Once laid out, pin the dialog height to the measured content height
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                windowParams()?.let {
                    it.height = view.height
                }
                // The listener removes itself after its first pass, so the height is pinned only
                // once. If the captured observer is no longer alive, removal goes through the
                // view's current observer.
                if (viewTreeObserver.isAlive) {
                    viewTreeObserver.removeOnPreDrawListener(this)
                } else {
                    view.viewTreeObserver.removeOnPreDrawListener(this)
                }
                return true
            }
        })
    }

    fun setData(hasQueryFreePay: Boolean, payWithoutPsw: Boolean, amount: String) {
        // A caller that already pays without a password gets no toggle. When hasQueryFreePay is
        // false, the toggle starts checked.
        if (payWithoutPsw) {
            ViewUtils.gone(framePayWithoutPsw)
        }
        if (!hasQueryFreePay) {
            framePayWithoutPsw.isSelected = true
        }
        this.payWithoutPsw = payWithoutPsw
        tvTransferNum.text = amount
    }

    fun onClickConfirm(block: (payWithoutPsw: Boolean) -> Unit) {
        ViewUtils.onClick(tvConfirmPay) {
            dismissDialog()
            // A visible toggle wins. For example, setData(false, false, …) preselects the toggle,
            // so a confirm with no further taps passes true. When the toggle is gone, the flag
            // stored by setData is passed.
            payWithoutPsw = if (ViewUtils.isVisible(framePayWithoutPsw)) framePayWithoutPsw.isSelected else payWithoutPsw
            block(payWithoutPsw)
        }
    }

    override val layoutId: Int
        get() = R.layout.dialog_chat_black_jack_game_confirm_pay

}
