/*
 * Holds one apply-step input row: a label text view and the EditText for the user's entry, each
 * found by id through ViewBinding.bindView.
 */
package bankcard.impl.design.ui.holder.applystep

import android.view.View
import android.widget.EditText
import android.widget.TextView
import bankcard.impl.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.ViewBinding

class InputHolder(v: View) : ListViewHolderEx(v) {
    val tvInput: TextView by ViewBinding.bindView(this, R.id.item_apply_step_input_tv)
    val etInput: EditText by ViewBinding.bindView(this, R.id.item_apply_step_input_et)
}
