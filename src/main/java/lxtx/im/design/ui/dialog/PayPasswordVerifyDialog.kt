/*
 * Collects a payment password in a grid input and passes it on in encrypted form. The close icon
 * and the dialog's cancel listener both run the registered cancel block. Finishing the grid
 * dismisses the dialog, encrypts the password and passes the result to the finish block.
 */
package lxtx.im.design.ui.dialog

import android.content.Context
import android.view.ViewTreeObserver
import android.widget.ImageView
import lib.chat.location.SignUtils
import lib.chat.ui.dialog.BaseDialog
import lib.chat.view.gridpasswordview.GridPasswordView
import lxtx.im.app.R
import vector.ext.bind.view
import vector.ext.ui.clickItem

/**
 * 用于输入支付密码的弹窗
 */
class PayPasswordVerifyDialog(context: Context) : BaseDialog(context) {
    /**取消支付*/
    private lateinit var onCancel: () -> Unit
    /**
     * Because this is lateinit, onInputFinish must be called before the grid is filled, or reading
     * it throws; onCancel has the same rule for the close icon.
     */
    private lateinit var onFinishListener: (pwd: String) -> Unit
    private val ivClose by view<ImageView>(R.id.confirm_pay_iv_close)
    private val viewPwd by view<GridPasswordView>(R.id.view_pwd)

    override val layoutId: Int get() = R.layout.dialog_pay_password_verify

    fun onCancel(block: () -> Unit) {
        setOnCancelListener { block() }
        onCancel = block
    }

    fun onInputFinish(block: (pwd: String) -> Unit) {
        onFinishListener = block
    }

    override fun setViews() {
        ivClose.clickItem {
            onCancel.invoke()
            dismissDialog()
        }
        viewPwd.setOnPasswordChangedListener(object: GridPasswordView.OnPasswordChangedListener {
            override fun onInputFinish(psw: String?) {
                dismissDialog()
                // A null password skips the callback, but the grid is still cleared below so the
                // next entry starts empty.
                if (psw != null) {
                    val pwd = SignUtils.payPwdEncrypt(psw)
                    onFinishListener(pwd)
                }
                viewPwd.clearPassword()
            }

            override fun onTextChanged(psw: String?) {

            }
        })
        val view = hostView
        val viewTreeObserver = view.viewTreeObserver
        // Matches the dialog height to the content view once it has been measured
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val params = windowParams()
                params?.height = view.height

                // Removing the listener makes the height match run on the first draw only. If the
                // captured observer is no longer alive, the view's current observer is used
                // instead.
                if (viewTreeObserver.isAlive) {
                    viewTreeObserver.removeOnPreDrawListener(this)
                } else {
                    view.viewTreeObserver.removeOnPreDrawListener(this)
                }
                return true
            }
        })
    }
}
