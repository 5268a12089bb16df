/*
 * Lists who received a red packet. Each row shows a round avatar, name, formatted receive time and
 * amount, plus the coin name held by the adapter. A best-luck badge appears only when the item is
 * lucky and the adapter's status is 1. addStatusData sets the shared coin name and status, then
 * redraws every row.
 */
package lxtx.im.design.ui.adapter

import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import lxtx.im.extensions.formatAmount
import lxtx.im.model.wallet.RedPacketReceiptor
import vector.ext.ui.ViewUtils
import vector.network.image.CircleShaper
import vector.util.DateUtils

class RedPacketReceiptorListAdapter : BaseAdapter<RedPacketReceiptor, RedPacketReceiptorListVH>() {
    //货币名称
    var coinName: String? = null
    //红包的状态
    var redStatus: Int = 0
    override fun getLayoutId(): Int = R.layout.layout_item_red_packet_receiptor
    override fun refreshView(position: Int, holder: RedPacketReceiptorListVH) {
        val redPacketReceiptorModel = getItemOrNull(position)
        if (redPacketReceiptorModel != null) {
            //设置头像
            holder.ivAvatar.placeholder(R.drawable.ic_default_user_head_portrait)
                    .shaper(CircleShaper())
                    .thumbnail(redPacketReceiptorModel.userAvatarUrl)
                    .init()
            //设置昵称或名字
            holder.tvName.text = redPacketReceiptorModel.remarkName
            //设置领取红包的时间（转换）
            holder.tvTime.text = DateUtils.format(redPacketReceiptorModel.createTime
                    ?: "0", "yyyy-MM-dd HH:mm:ss")
            //设置货币名称
            holder.tvCoinName.text = coinName
            //设置红包领取的金额（转换成字符串）
            holder.tvAmount.text = redPacketReceiptorModel.amount?.formatAmount() ?: "0"
            // Both must hold: lucky must be exactly true, with null counting as false, and
            // redStatus must be 1. For example, lucky true with redStatus 0 hides the badge.
            if (redPacketReceiptorModel.lucky == true && redStatus == 1) {
                //显示手气最佳
                ViewUtils.show(holder.luckyView)
            } else {
                ViewUtils.hide(holder.luckyView)
            }
        }
    }
    //添加数据的方法
    fun addStatusData(name: String?, state: Int) {
        this.coinName = name
        this.redStatus = state
        // Every row is redrawn because coinName and redStatus apply to all items.
        notifyDataSetChanged()
    }
}
