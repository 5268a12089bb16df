/*
 * Shows a dialog for entering a remark, with an input field, a clear icon, cancel and confirm
 * actions, and a title picked by type. setViews wires clear and cancel, while onClickConfirm
 * attaches the confirm handler. setContent can prefill the field.
 */
package lxtx.im.design.ui.dialog

import android.content.Context
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import lxtx.im.app.R
import lib.chat.ui.dialog.BaseDialog
import vector.ext.bind.bindView
import vector.ext.ui.click
import vector.ext.ui.invisible
import vector.util.Res

class WalletTransferDialog(context: Context) : BaseDialog(context){

    override val layoutId: Int
        get() = R.layout.dialog_wallet_transfer

     private val etContent: EditText by bindView(R.id.transfer_et_content)
     private val ivClear: ImageView by bindView(R.id.transfer_iv_clear)
     private val tvCancel: TextView by bindView(R.id.transfer_tv_cancel)
     private val tvOk:TextView by bindView(R.id.transfer_tv_ok)

    private val tvTitle:TextView by bindView(R.id.transfer_tv_title)

    override fun setViews() {
        super.setViews()
        ivClear.click {etContent.text.clear()}

        // Cancel empties the field before closing, so the dialog opens empty if shown again.
        tvCancel.click{etContent.text.clear();dismiss()}
    }

    private var text: String = ""

    fun onClickConfirm(block: (String) -> Unit) {
        tvOk.click{
            // Text is trimmed before it is handed over, e.g. "  rent " becomes "rent"; blank input
            // becomes "".
            block(etContent.text.toString().trim())
            dismiss()
        }
    }

    fun setContent(content: String?){
        etContent.setText(content)
        // Puts the cursor after the prefilled text.
        etContent.setSelection(etContent.length())
        ivClear.invisible()
    }

    fun remarksTitle(type:Int){
        when(type){
            // Type 1 and type 2 pick their own titles; any other value, e.g. 0, uses the transfer
            // remark title.
            1 -> tvTitle.text = Res.getString2(R.string.wallet_gathering_remarks)
            2 -> tvTitle.text = Res.getString2(R.string.wallet_payment_remarks)
            else -> tvTitle.text = Res.getString2(R.string.wallet_transfer_remark)
        }
    }
}
