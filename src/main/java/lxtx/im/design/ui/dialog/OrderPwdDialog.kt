/*
 * Shows a password entry dialog for paying an order. When the grid password view reports that
 * input is finished, the entered password goes to the callback set through setPayOrder. The
 * callback is read at that moment, so it may be set before or after setViews runs. A close control
 * dismisses the dialog, and a forgot-password link opens the pay-password recovery screen.
 */
package lxtx.im.design.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import lib.chat.ui.dialog.BaseDialog
import lib.chat.view.gridpasswordview.GridPasswordView
import lxtx.im.design.ui.activity.wallet.FindPayPwdActivityCreator
import vector.ext.bind.bind
import vector.ext.ui.onClick

class OrderPwdDialog(context: Context) : BaseDialog(context) {
    private val layoutPwd by bind<GridPasswordView>(R.id.order_input_pwd_layout_pwd)
    private val layoutClose by bind<View>(R.id.order_input_pwd_iv_close)
    private val tvForgetPwd by bind<TextView>(R.id.order_input_pwd_tv_forget_pwd)
    override val layoutId get() = R.layout.dialog_order_input_pwd

    /**
     * This stays null until setPayOrder is called, and the safe call means finishing input with no
     * callback set does nothing.
     */
    private var payOrder: ((psw: String?) -> Unit)? = null

    fun setPayOrder(block: (psw: String?) -> Unit) {
        payOrder = block
    }

    override fun setViews() {
        super.setViews()
        layoutPwd.setOnPasswordChangedListener(object : GridPasswordView.OnPasswordChangedListener {
            override fun onInputFinish(psw: String?) {
                payOrder?.invoke(psw)
            }

            // Partial input is ignored, so only a finished entry triggers payment.
            override fun onTextChanged(psw: String?) {
            }
        })

        layoutClose.onClick {
            dismiss()
        }

        tvForgetPwd.onClick {
            val context = getDialogContext()
            // If the dialog has no context, navigation to the recovery screen is skipped.
            if (context != null) {
                FindPayPwdActivityCreator.create().get(context)
            }
        }
    }
}
