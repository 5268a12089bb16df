/*
 * Binds the label, code input and send button of the SMS row by id. The input is an EditText so
 * the code can be typed.
 */
package bankcard.impl.design.ui.holder.applystep

import android.view.View
import android.widget.EditText
import android.widget.TextView
import bankcard.impl.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

/**
 * Apply step row for a verification code, with the button that sends it.
 */
class SmsHolder(v: View) : ListViewHolderEx(v) {

    val tvLabel: TextView by bindView(R.id.item_apply_step_sms_tv)

    val etValue: EditText by bindView(R.id.item_apply_step_sms_et)

    val button: TextView by bindView(R.id.item_apply_step_sms_tv_get)
}
