/*
 * Holds the button text view of one apply-step list item, found by id through
 * ViewBinding.bindView.
 */
package bankcard.impl.design.ui.holder.applystep

import android.view.View
import android.widget.TextView
import bankcard.impl.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.ViewBinding

class ButtonHolder(v: View) : ListViewHolderEx(v) {
    val tvButton: TextView by ViewBinding.bindView(this, R.id.item_apply_step_button_tv)
}
