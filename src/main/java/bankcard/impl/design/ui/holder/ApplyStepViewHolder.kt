/*
 * Wraps one row view in all eight part holders at once, so a single holder class serves every
 * apply step row whatever its layout.
 */
package bankcard.impl.design.ui.holder

import android.view.View
import bankcard.impl.design.ui.holder.applystep.ButtonHolder
import bankcard.impl.design.ui.holder.applystep.InfoHolder
import bankcard.impl.design.ui.holder.applystep.InputHolder
import bankcard.impl.design.ui.holder.applystep.SelectHolder
import bankcard.impl.design.ui.holder.applystep.SexHolder
import bankcard.impl.design.ui.holder.applystep.SmsHolder
import bankcard.impl.design.ui.holder.applystep.TextHolder
import bankcard.impl.design.ui.holder.applystep.TitleHolder
import vector.adapter.ListViewHolderEx

/**
 * Row of the card application steps. Each step type has its own part holder over the same row
 * view; the adapter uses the one of the row's type, whose views the row's layout holds.
 */
class ApplyStepViewHolder(v: View) : ListViewHolderEx(v) {

    /**
     * Every part holder is given the same row view v, not a child of it, so each one looks up its
     * own ids across the whole row.
     */
    val titleHolder = TitleHolder(v)
    val inputHolder = InputHolder(v)
    val selectHolder = SelectHolder(v)
    val smsHolder = SmsHolder(v)
    val sexHolder = SexHolder(v)
    val buttonHolder = ButtonHolder(v)
    val textHolder = TextHolder(v)
    val infoHolder = InfoHolder(v)
}
