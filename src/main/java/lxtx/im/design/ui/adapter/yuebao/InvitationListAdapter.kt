/*
 * Fills each invitation row with the telephone, accumulated earnings text and creation day; when
 * getItem yields null, nothing is set and the recycled holder keeps its earlier text.
 */
package lxtx.im.design.ui.adapter.yuebao

import lxtx.im.app.R
import lxtx.im.model.yuebao.InvitationInfo
import lib.chat.ui.adapter.BaseAdapter
import vector.util.DateUtils

class InvitationListAdapter : BaseAdapter<InvitationInfo, InvitationListVH>() {

    override fun getLayoutId(): Int = R.layout.layout_item_balance_rebate

    override fun refreshView(position: Int, holder: InvitationListVH) {
        val item = getItem(position)
        item?.let {
            holder.tvTelephone.text = it.telephone
            holder.tvAccumulatedEarnings.text = it.accumulatedEarnings
            holder.tvCreateTime.text = DateUtils.format(it.createTime, "yyyy-MM-dd")
        }
    }
}
