/*
 * Binds the label and the two option views of the sex row by id, for ApplyStepViewHolder.
 */
package bankcard.impl.design.ui.holder.applystep

import android.view.View
import android.widget.TextView
import bankcard.impl.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

/**
 * Apply step row choosing the sex: option1 is male (1), option2 female (0).
 */
class SexHolder(v: View) : ListViewHolderEx(v) {

    val tvLabel: TextView by bindView(R.id.item_apply_step_sex_tv)

    val option1: View by bindView(R.id.item_apply_step_sex_tv_boy)

    val option2: View by bindView(R.id.item_apply_step_sex_tv_girl)
}
