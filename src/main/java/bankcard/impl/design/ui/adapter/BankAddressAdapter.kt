/*
 * Two-level list adapter over BankAddressInfoGroup and its IBankAddressInfo children. One Holder
 * class serves both row layouts: group rows use only title, and child rows use only name and
 * layout. Each field is looked up lazily on first use.
 */
package bankcard.impl.design.ui.adapter

import android.view.View
import android.widget.TextView
import bankcard.impl.R
import bankcard.impl.model.BankAddressInfoGroup
import bankcard.impl.model.IBankAddressInfo
import vector.adapter.GroupListViewHolderEx
import vector.adapter.MultiGroupAdapterEx

/**
 * Countries or provinces grouped by their initial; a tap on a row is reported as a child click.
 */
class BankAddressAdapter : MultiGroupAdapterEx<BankAddressInfoGroup, IBankAddressInfo, BankAddressAdapter.Holder>() {

    override fun getGroupLayoutId(groupType: Int): Int = R.layout.bank_card_item_bank_country_group

    override fun getChildLayoutId(childType: Int): Int = R.layout.bank_card_item_bank_country_child

    override fun refreshGroupView(groupPosition: Int, isExpanded: Boolean, holder: Holder, groupType: Int) {
        // A missing group or initial sets a null text, which leaves the header empty.
        holder.title.text = getGroup(groupPosition)?.initial?.toString()
    }

    override fun refreshChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, holder: Holder, childType: Int) {
        holder.name.text = getChild(groupPosition, childPosition)?.name
        // Registered on every bind, so a recycled row reports its current group and child
        // positions.
        bindChildClick(groupPosition, childPosition, holder.layout)
    }

    class Holder(itemView: View) : GroupListViewHolderEx(itemView) {
        /** The clickable row; the view model tells it apart by its id. */
        val layout: View by lazy { itemView.findViewById<View>(R.id.bank_country_child_item_layout) ?: itemView }
        /**
         * requireNotNull throws on first access if the inflated layout lacks this id, so only
         * group rows may read title.
         */
        val title: TextView by lazy { requireNotNull(itemView.findViewById<TextView>(R.id.bank_country_group_tv_title)) }
        /**
         * Same rule as title: only child rows, whose layout has this id, may read name.
         */
        val name: TextView by lazy { requireNotNull(itemView.findViewById<TextView>(R.id.bank_country_child_tv_name)) }
    }
}
