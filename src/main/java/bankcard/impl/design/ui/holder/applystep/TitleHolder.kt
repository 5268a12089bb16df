/*
 * Holds one apply-step title row: the title text view and the layout view around it, each found by
 * id through ViewBinding.bindView.
 */
package bankcard.impl.design.ui.holder.applystep

import android.view.View
import android.widget.TextView
import bankcard.impl.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.ViewBinding

class TitleHolder(v: View) : ListViewHolderEx(v) {
    val tvTitle: TextView by ViewBinding.bindView(this, R.id.item_apply_step_title_tv)
    val layout: View by ViewBinding.bindView(this, R.id.item_apply_step_title_layout)
}
