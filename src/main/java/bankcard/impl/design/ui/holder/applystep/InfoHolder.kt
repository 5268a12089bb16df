/*
 * Binds the title and content text views of an info row by id, as the info part of
 * ApplyStepViewHolder.
 */
package bankcard.impl.design.ui.holder.applystep

import android.view.View
import android.widget.TextView
import bankcard.impl.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

/**
 * Apply step row showing one piece of entered information.
 */
class InfoHolder(v: View) : ListViewHolderEx(v) {

    val tvTitle: TextView by bindView(R.id.item_apply_step_info_tv_title)

    val tvContent: TextView by bindView(R.id.item_apply_step_info_tv_content)
}
