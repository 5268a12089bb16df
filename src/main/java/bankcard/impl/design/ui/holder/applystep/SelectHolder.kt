/*
 * Binds the label, value text and clickable container of a select row by id; ApplyStepViewHolder
 * builds it over each row view.
 */
package bankcard.impl.design.ui.holder.applystep

import android.view.View
import android.widget.TextView
import bankcard.impl.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

/**
 * Apply step row whose value is picked from a list; the whole row opens the picker.
 */
class SelectHolder(v: View) : ListViewHolderEx(v) {

    val container: View by bindView(R.id.item_apply_step_select_layout)

    val tvLabel: TextView by bindView(R.id.item_apply_step_select_tv)

    // shows the picked value or the hint; not editable
    val etValue: TextView by bindView(R.id.item_apply_step_select_et)
}
