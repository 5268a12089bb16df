/*
 * Fills order detail rows from OrderDetail items, with orderInfoName as each row's label and
 * orderContent as its value.
 */
package lxtx.im.design.ui.adapter.wallet

import app.im.design.ui.adapter.wallet.OrderDetailViewHolder
import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import lxtx.im.model.wallet.OrderDetail

/**
 * The rows of an order summary before it is paid: a label and its value per row.
 */
class OrderDetailAdapter : BaseAdapter<OrderDetail, OrderDetailViewHolder>() {

    override fun getLayoutId(): Int = R.layout.layout_item_order_detail

    override fun refreshView(position: Int, holder: OrderDetailViewHolder) {
        // A position without an item leaves the row's texts untouched.
        val item = getItem(position) ?: return
        holder.tvName.text = item.orderInfoName
        holder.tvContent.text = item.orderContent
    }
}
