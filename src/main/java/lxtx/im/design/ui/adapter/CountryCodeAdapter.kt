/*
 * Fills a grouped list of CountryCode entries under CountryCodeGroup headings, with one Holder
 * type for both heading rows and country rows. Holder looks each view up only when it is first
 * read, so a heading row never needs the country views and a country row never needs the title.
 * refreshChildView fills the texts and then registers the row for child clicks with its current
 * positions.
 */
package lxtx.im.design.ui.adapter

import android.view.View
import android.widget.TextView
import lib.chat.model.CountryCode
import lxtx.im.app.R
import lxtx.im.model.CountryCodeGroup
import vector.adapter.GroupListViewHolderEx
import vector.adapter.MultiGroupAdapterEx

/**
 * Countries grouped by the first letter of their name; a row shows the name and the "+" calling
 * code, and a tap on it is reported as a child click.
 */
class CountryCodeAdapter : MultiGroupAdapterEx<CountryCodeGroup, CountryCode, CountryCodeAdapter.Holder>() {

    override fun getGroupLayoutId(groupType: Int): Int = R.layout.item_country_code_group

    override fun getChildLayoutId(childType: Int): Int = R.layout.item_country_code

    override fun refreshGroupView(groupPosition: Int, isExpanded: Boolean, holder: Holder, groupType: Int) {
        holder.title.text = getGroup(groupPosition)?.title
    }

    override fun refreshChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, holder: Holder, childType: Int) {
        val country = getChild(groupPosition, childPosition)
        holder.name.text = country?.name
        // A null country leaves the code text null; otherwise a phoneCode of 86 shows as "+86".
        holder.code.text = country?.let { "+" + it.phoneCode }
        // Called on every refresh with the current positions, so the click follows the country now
        // shown in this recycled row.
        bindChildClick(groupPosition, childPosition, holder.layout)
    }

    class Holder(itemView: View) : GroupListViewHolderEx(itemView) {
        /** The clickable row, item_country_code_layout; the click handler tells rows apart by its id. */
        val layout: View by lazy { itemView.findViewById<View>(R.id.item_country_code_layout) ?: itemView }
        /**
         * Read only by refreshGroupView, so only the heading layout has to contain it;
         * requireNotNull throws IllegalArgumentException on that first read if it is missing.
         */
        val title: TextView by lazy { requireNotNull(itemView.findViewById<TextView>(R.id.item_country_code_group_tv_title)) }
        /**
         * name and code are read only by refreshChildView, so only the country layout needs them.
         */
        val name: TextView by lazy { requireNotNull(itemView.findViewById<TextView>(R.id.item_country_code_tv_name)) }
        val code: TextView by lazy { requireNotNull(itemView.findViewById<TextView>(R.id.item_country_code_tv_code)) }
    }
}
