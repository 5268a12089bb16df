/*
 * Turns a full grid of digits into an encoded pay password for the listener and does not close on
 * its own. show prepares the grid and the keyboard, dismiss hides the keyboard, and closeDialog
 * gives callers the base dismissDialog.
 */
package lxtx.im.design.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import lib.chat.location.PasswordEncoder
import lib.chat.ui.dialog.BaseDialog
import lib.chat.view.gridpasswordview.GridPasswordView
import lxtx.im.app.R
import vector.ext.bind.bindView
import vector.ext.ui.ViewUtils

/**
 * 输入支付密码: the pay password entry of the pay pages. The listener gets the encoded password.
 */
class InputPayPwdDialog(context: Context) : BaseDialog(context) {

    override val layoutId: Int
        get() = R.layout.dialog_input_pwd

    private val ivClose: View by bindView(R.id.input_pwd_iv_close)

    private val tvTitle: TextView by bindView(R.id.input_pwd_tv_title)

    private val viewPwd: GridPasswordView by bindView(R.id.input_pwd_view_pwd)

    private var onInputListener: ((pwd: String) -> Unit)? = null

    override fun setViews() {
        setCloseView(ivClose)
        // The title is fixed; nothing in this class changes it.
        tvTitle.setText(R.string.input_pay_pwd_title)
        viewPwd.setOnPasswordChangedListener(object : GridPasswordView.OnPasswordChangedListener {
            override fun onInputFinish(psw: String?) {
                // A null entry is ignored, and the grid keeps its state.
                if (psw != null) {
                    onInputListener?.invoke(PasswordEncoder.payPwdEncrypt(psw))
                }
            }

            override fun onTextChanged(psw: String?) {
            }
        })
    }

    /**
     * Only one listener is kept; a later call replaces it. The listener closes the dialog itself.
     */
    fun setOnInputListener(listener: (pwd: String) -> Unit) {
        onInputListener = listener
    }

    override fun show() {
        super.show()
        // Each showing starts with an empty entry, also when it is shown again after a wrong one.
        viewPwd.clearPassword()
        viewPwd.forceInputViewGetFocus()
        ViewUtils.showKeyboard(viewPwd)
    }

    override fun dismiss() {
        super.dismiss()
        ViewUtils.hideKeyboard(viewPwd)
    }

    /**
     * Lets a caller, such as the input listener, close the dialog.
     */
    fun closeDialog() = dismissDialog()
}
