/*
 * Fills each bank-card row with bank details and a default-card mark, and shows or hides every
 * row's remove view from one shared mode that removeBinding sets before redrawing.
 */
package lxtx.im.design.ui.adapter

import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import lxtx.im.model.wallet.BankCard
import vector.ext.ui.ViewUtils

class BankCardListAdapter : BaseAdapter<BankCard, BankCardListVH>() {
    override fun getLayoutId(): Int = R.layout.layout_item_wallet_bank_card

    override fun refreshView(position: Int, holder: BankCardListVH) {
        val bankCardModel = getItemOrNull(position)
        if (bankCardModel != null) {
            //设置银行名称
            holder.tvBank.text = bankCardModel.bank
            //设置银行支行
            holder.tvSubbranch.text = bankCardModel.subbranch
            //设置银行账号
            holder.tvAccount.text = bankCardModel.account
            //是否是默认的银行卡
            holder.defaultView.isSelected = bankCardModel.defaultFlag == 1
            //是否是删除模式
            if (remove == 0) {
                ViewUtils.show(holder.removeView)
            } else {
                ViewUtils.hide(holder.removeView)
            }
            //支持事件传递
            bindItemClick(position, holder.removeView)
        }
    }

    /**
     * Shared by all rows: 0, the starting value, shows the remove views, and any other value hides
     * them.
     */
    private var remove = 0

    //切换删除模式
    fun removeBinding(type: Int) {
        remove = type
        refresh() //更新当前adapter
    }
}
