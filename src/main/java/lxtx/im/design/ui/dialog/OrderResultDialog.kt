/*
 * Shows the outcome of a payment, where the image and the text both switch between success and
 * failure, and a confirm button runs an action supplied by the caller. setResult returns the
 * dialog so that calls can be chained, and setConfirm stores the action that the click handler
 * reads later.
 */
package lxtx.im.design.ui.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import lib.chat.ui.dialog.BaseDialog
import lxtx.im.app.R
import vector.ext.bind.view
import vector.ext.ui.clickItem
import vector.util.res.res2String

class OrderResultDialog(context: Context) : BaseDialog(context) {

    override val layoutId: Int get() = R.layout.dialog_order_result
    /**
     * Stays null until setConfirm is called, so a click before then does nothing; this class never
     * dismisses the dialog on confirm.
     */
    private var confirm: (() -> Unit)? = null

    override fun setViews() {
        super.setViews()
        tvConfirm.clickItem {
            confirm?.invoke()
        }
    }

    private val ivResult by view<ImageView>(R.id.order_detail_iv_result)
    private val tvResult by view<TextView>(R.id.order_detail_tv_result)
    private val tvConfirm by view<TextView>(R.id.order_detail_tv_confirm)

    fun setResult(result: Boolean): OrderResultDialog {
        // The image gets the result through its selected state, with true meaning success,
        // matching the text chosen below.
        ivResult.isSelected = result
        if (result) {
            tvResult.text = R.string.other_detail_pay_success.res2String
        } else {
            tvResult.text = R.string.other_detail_pay_fail.res2String
        }
        return this
    }

    fun setConfirm(action: () -> Unit) {
        confirm = action
    }
}
