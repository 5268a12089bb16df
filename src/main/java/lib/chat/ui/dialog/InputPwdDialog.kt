/*
 * Password entry dialog that hands the typed password, after PasswordEncoder.payPwdEncrypt, to a
 * caller callback. Chainable setters fill the title, type and number labels, and onInputFinish
 * stores the callback before input ends. When the grid view reports a finished input, the dialog
 * dismisses and then calls the stored callback. Showing forces focus into the grid and opens the
 * keyboard, and dismissing hides the keyboard again.
 */
package lib.chat.ui.dialog

import android.content.Context
import android.support.annotation.StringRes
import android.view.View
import android.widget.TextView
import lib.chat.R
import lib.chat.location.PasswordEncoder
import lib.chat.view.gridpasswordview.GridPasswordView
import vector.ext.bind.bindView
import vector.ext.ui.ViewUtils
import vector.util.Res

/**
 * 输入密码
 */
class InputPwdDialog(context: Context) : BaseDialog(context) {

    override val layoutId: Int
        get() = R.layout.dialog_input_pwd

    private val ivClose: View by bindView(R.id.input_pwd_iv_close)

    private val tvTitle: TextView by bindView(R.id.input_pwd_tv_title)

    private val tvType: TextView by bindView(R.id.input_pwd_tv_type)

    private val tvNum: TextView by bindView(R.id.input_pwd_tv_num)

    private val viewPwd: GridPasswordView by bindView(R.id.input_pwd_view_pwd)

    /**
     * Stays null until onInputFinish is called; until then a finished input reaches no one.
     */
    private var onFinishListener: ((pwd: String) -> Unit)? = null//完成回调

    override fun setViews() {
        setCloseView(ivClose)
        viewPwd.setOnPasswordChangedListener(object : GridPasswordView.OnPasswordChangedListener {
            override fun onInputFinish(psw: String?) {
                dismiss()
                // A null finished value is dropped without calling back.
                if (psw != null) {
                    onFinishListener?.let { it(PasswordEncoder.payPwdEncrypt(psw)) }
                }
            }

            override fun onTextChanged(text: String?) {
            }
        })
    }

    override fun show() {
        super.show()
        // Focus and keyboard are requested only after super.show().
        viewPwd.forceInputViewGetFocus()
        ViewUtils.showKeyboard(viewPwd)
    }

    override fun dismiss() {
        super.dismiss()
        ViewUtils.hideKeyboard(viewPwd)
    }

    /**
     * 设置信息类型
     */
    fun content(content: String): InputPwdDialog {
        tvType.text = content
        return this
    }

    /**
     * 设置信息类型
     */
    fun content(@StringRes contentId: Int): InputPwdDialog = content(Res.getString2(contentId))

    /**
     * 设置号码
     */
    fun number(num: String): InputPwdDialog {
        tvNum.text = num
        return this
    }

    /**
     * 设置标题
     */
    fun title(title: String): InputPwdDialog {
        tvTitle.text = title
        return this
    }

    /**
     * 设置标题
     */
    fun title(@StringRes titleId: Int): InputPwdDialog = title(Res.getString2(titleId))

    /**
     * 输入完成回调
     */
    fun onInputFinish(block: (pwd: String) -> Unit): InputPwdDialog {
        // Only the latest block is kept; a second call replaces the first.
        onFinishListener = block
        return this
    }
}
