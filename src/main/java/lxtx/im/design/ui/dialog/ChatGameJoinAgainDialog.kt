/*
 * Shows a pay password dialog for joining a game again. setPayInfo only stores the free pay state
 * and the amount, and show writes them into the views, so setPayInfo must come before show to take
 * effect. When the password is fully entered, the dialog closes first and then the submit listener
 * runs. Every close, by the close view or after input, hides the keyboard.
 */
package lxtx.im.design.ui.dialog

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import lib.chat.location.PasswordEncoder
import lib.chat.ui.dialog.BaseDialog
import lib.chat.view.gridpasswordview.GridPasswordView
import lxtx.im.app.R
import vector.ext.bind.bindView
import vector.ext.ui.ViewUtils
import vector.util.Res

/**
 * Joining a group red-packet game again: shows the amount frozen for the game and asks for the pay
 * password; the check box chooses free pay for later games. The submit listener gets the encoded
 * password and the check box state.
 */
class ChatGameJoinAgainDialog(context: Context) : BaseDialog(context) {

    override val layoutId: Int
        get() = R.layout.dialog_join_game

    private val ivClose: View by bindView(R.id.join_game_iv_close)

    private val tvTitle: TextView by bindView(R.id.join_game_tv_title)

    private val tvAmount: TextView by bindView(R.id.join_game_tv_amount)

    private val tvFee: TextView by bindView(R.id.join_game_tv_fee)

    private val cbCheck: CheckBox by bindView(R.id.join_game_cb_check)

    private val viewPwd: GridPasswordView by bindView(R.id.join_game_view_pwd)

    private var onSubmit: ((pwd: String, freePay: Boolean) -> Unit)? = null

    /**
     * Held until show copies them into the check box and the amount text; they start as false and
     * empty.
     */
    private var freePay = false
    private var amount = ""

    override fun setViews() {
        setCloseView(ivClose)
        viewPwd.setOnPasswordChangedListener(object : GridPasswordView.OnPasswordChangedListener {
            override fun onInputFinish(psw: String?) {
                // A null entry does nothing, and the dialog stays open.
                if (psw != null) {
                    dismiss()
                    // The box is read at this moment, so a change the user made counts instead of
                    // the value given to setPayInfo.
                    onSubmit?.invoke(PasswordEncoder.payPwdEncrypt(psw), cbCheck.isChecked)
                }
            }

            override fun onTextChanged(psw: String?) {
            }
        })
    }

    /** Only one listener is kept; a later call replaces it. */
    fun setOnSubmit(listener: (pwd: String, freePay: Boolean) -> Unit) {
        onSubmit = listener
    }

    /** Whether free pay is on now, and the amount (with coin) frozen for the game. */
    fun setPayInfo(freePay: Boolean, amount: String) {
        this.freePay = freePay
        this.amount = amount
    }

    override fun show() {
        super.show()
        tvTitle.text = Res.getString2(R.string.game_freeze_text)
        tvAmount.text = amount
        // The fee row of the shared layout is not used here.
        tvFee.visibility = View.GONE
        cbCheck.text = Res.getString2(R.string.wallet_game_free_pay)
        cbCheck.isChecked = freePay
        // Every show starts with an empty grid that has the focus, and the keyboard is opened.
        viewPwd.clearPassword()
        viewPwd.forceInputViewGetFocus()
        ViewUtils.showKeyboard(viewPwd)
    }

    override fun dismiss() {
        super.dismiss()
        ViewUtils.hideKeyboard(viewPwd)
    }
}
