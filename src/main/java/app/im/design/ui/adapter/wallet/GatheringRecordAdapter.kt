/*
 * Gives MultiGroupAdapterEx days of GatheringRecord, each with its TransactionDetails payments.
 * Both row kinds use WalletViewHolder. A day row is filled through groupHolder and a payment row
 * through childHolder, each touching only the ids of its own layout.
 */
package app.im.design.ui.adapter.wallet

import app.im.app.R
import app.im.util.AvatarUtil
import lxtx.im.extensions.formatAmount
import lxtx.im.model.wallet.GatheringRecord
import lxtx.im.model.wallet.TransactionDetails
import vector.adapter.MultiGroupAdapterEx
import vector.util.DateUtils

/**
 * Received payments grouped by day: a day row (a tap on its date picks another time range) and
 * one row per payment.
 */
class GatheringRecordAdapter : MultiGroupAdapterEx<GatheringRecord, TransactionDetails, WalletViewHolder>() {

    override fun getGroupLayoutId(groupType: Int): Int = R.layout.layout_item_gathering_record_group

    override fun getChildLayoutId(childType: Int): Int = R.layout.layout_item_gathering_record_child

    override fun refreshGroupView(groupPosition: Int, isExpanded: Boolean, holder: WalletViewHolder, groupType: Int) {
        // A missing group returns at once, leaving the recycled row as it was.
        val group = getGroup(groupPosition) ?: return
        holder.groupHolder.apply {
            tvTime.text = group.payDate
            tvCount.text = group.receiptNumber
            tvTotal.text = group.total
            // Only the date view gets the group click, not the rest of the day row.
            bindGroupClick(groupPosition, tvTime)
        }
    }

    override fun refreshChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, holder: WalletViewHolder, childType: Int) {
        val child = getChild(groupPosition, childPosition) ?: return
        holder.childHolder.apply {
            // The payer avatar uses the default head portrait as placeholder and AvatarUtil's
            // second shaper.
            ivAvatar.placeholder(R.drawable.ic_default_user_head_portrait).shaper(AvatarUtil.getAvatarShaper2()).thumbnail(child.userAvatarUrl).init()
            tvName.text = child.name
            // Shows formatAmount's result, a space, then the coin name.
            tvAmount.text = child.amount.formatAmount() + " " + child.coinName
            // Full date and 24-hour time, with seconds.
            tvTime.text = DateUtils.format(child.createTime, "yyyy-MM-dd HH:mm:ss")
        }
    }

    /** Drops every day row. */
    fun clearGroups() = removeAll()
}
