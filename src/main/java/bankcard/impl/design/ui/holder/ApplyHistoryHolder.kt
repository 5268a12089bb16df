/*
 * Binds the four views of an application history row by id, for ApplyHistoryAdapter to fill and to
 * register clicks on layout and tvCopy.
 */
package bankcard.impl.design.ui.holder

import android.view.View
import android.widget.TextView
import bankcard.impl.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.ViewBinding

/**
 * Row of the application history: the application number with its copy button, and the state.
 */
class ApplyHistoryHolder(v: View) : ListViewHolderEx(v) {
    val layout: View by ViewBinding.bindView(this, R.id.item_apply_history_layout)
    val tvApplyNo: TextView by ViewBinding.bindView(this, R.id.item_apply_history_tv_apply_no)
    val tvCopy: TextView by ViewBinding.bindView(this, R.id.item_apply_history_tv_copy)
    val tvStatus: TextView by ViewBinding.bindView(this, R.id.item_apply_history_tv_status)
}
