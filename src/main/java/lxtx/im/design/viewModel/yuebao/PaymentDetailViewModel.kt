/*
 * Builds the rows of a payment detail screen from one Balance, adding them in order: a heading row
 * showing the amount, a gap row, then labelled rows for the type, time and remarks. It invalidates
 * the list once all rows are added.
 */
package lxtx.im.design.viewModel.yuebao

import android.support.annotation.StringRes
import lxtx.im.app.R
import lxtx.im.design.ui.adapter.yuebao.PaymentDetailAdapter
import lxtx.im.model.Balance
import lxtx.im.model.yuebao.PaymentDetail
import lib.chat.ext.plusSpace
import lib.chat.ui.viewModel.BaseListViewModel
import vector.util.Res
import vector.util.TimeUtil

class PaymentDetailViewModel : BaseListViewModel<PaymentDetail, PaymentDetailAdapter>() {

    fun setData(balance: Balance) {
        val title = PaymentDetail()
        // layoutType selects the row form used in this file: 1 for the heading, 0 for the gap, 2
        // for a labelled row.
        title.layoutType = 1
        title.title = Res.getString2(R.string.amount_of_payment)
        title.titleContent = balance.amount.plusSpace(balance.coinName)
        add(title)
        val gap = PaymentDetail()
        gap.layoutType = 0
        add(gap)
        addCommonItem(R.string.payment_type,
                balance.typeName)
        addCommonItem(R.string.time_of_payment,
                TimeUtil.format(balance.createTime, "yyyy-MM-dd HH:mm:ss"))
        addCommonItem(R.string.remarks, balance.remarks)
        invalidate()
    }

    /**
     * content is nullable, so an absent value such as a missing remark is stored as is.
     */
    private fun addCommonItem(@StringRes titleId: Int, content: String?) {
        val detail = PaymentDetail()
        detail.layoutType = 2
        detail.commonTitle = Res.getString2(titleId)
        detail.commonTitleContent = content
        add(detail)
    }
}
