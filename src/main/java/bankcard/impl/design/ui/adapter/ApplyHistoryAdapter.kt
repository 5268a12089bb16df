/*
 * Binds each ApplyHistory into an ApplyHistoryHolder: its number and a status text. It also
 * registers two click targets, the whole row and the copy button, both reported through bindClick
 * with the row's position.
 */
package bankcard.impl.design.ui.adapter

import bankcard.impl.R
import bankcard.impl.constant.Error
import bankcard.impl.design.ui.holder.ApplyHistoryHolder
import bankcard.impl.model.ApplyHistory
import vector.adapter.MultiAdapterEx
import vector.util.Res

/**
 * desc: 申请记录. A rejected application reads "not passed" and its row opens a new application;
 * the copy button copies the application number.
 */
class ApplyHistoryAdapter : MultiAdapterEx<ApplyHistory, ApplyHistoryHolder>() {

    override fun getLayoutId(itemType: Int) = R.layout.layout_item_apply_history

    override fun refreshView(position: Int, holder: ApplyHistoryHolder, itemType: Int) {
        val item = getItem(position) ?: return
        holder.tvApplyNo.text = item.applyNo ?: ""
        // Any status other than the NO_PASS code, null included, shows as reviewing.
        holder.tvStatus.text = Res.getString(
            if (item.status == Error.NO_PASS.code) R.string.bank_card_apply_no_pass else R.string.bank_card_apply_reviewing
        )
        bindClick(position, holder.layout)
        bindClick(position, holder.tvCopy)
    }
}
