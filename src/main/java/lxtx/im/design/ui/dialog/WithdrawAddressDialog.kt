/*
 * Fills an editable field through setAddress and, on confirm, passes its trimmed text to the
 * listener from setListener before closing; cancel only closes, and confirm without a listener
 * just closes.
 */
package lxtx.im.design.ui.dialog

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import lib.chat.ui.dialog.BaseDialog
import lxtx.im.app.R
import vector.ext.bind.bindView
import vector.ext.ui.onClick

/**
 * Shows an address (a scanned one) for the user to check and correct; confirm hands it to the
 * listener.
 */
class WithdrawAddressDialog(context: Context) : BaseDialog(context) {

    override val layoutId: Int
        get() = R.layout.dialog_withdraw_address

    private val etAddress: EditText by bindView(R.id.withdraw_address_et_address)
    private val tvCancel: TextView by bindView(R.id.withdraw_address_tv_cancel)
    private val tvConfirm: TextView by bindView(R.id.withdraw_address_tv_confirm)

    private var listener: ((String) -> Unit)? = null

    override fun setViews() {
        tvCancel.onClick { dismissDialog() }
        tvConfirm.onClick {
            // Trimming means an address of only spaces reaches the listener as an empty string, so
            // the listener must check for that.
            listener?.invoke(etAddress.text.toString().trim())
            dismissDialog()
        }
    }

    fun setListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    fun setAddress(address: String) {
        etAddress.setText(address)
    }
}
