/*
 * Renders payment details as mixed rows picked by each item's layoutType: 1 is an amount row, 2 a
 * common title row, and anything else a divider.
 */
package lxtx.im.design.ui.adapter.yuebao

import lxtx.im.app.R
import lxtx.im.model.yuebao.PaymentDetail
import vector.adapter.MultiAdapterEx

class PaymentDetailAdapter : MultiAdapterEx<PaymentDetail, PaymentDetailVH>() {

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        item?.let {
            return it.layoutType
        }
        // A null item falls back to type 0, which getLayoutId maps to the divider layout.
        return 0
    }

    override fun getLayoutId(itemType: Int): Int {
        return when (itemType) {
            1 -> R.layout.layout_item_payment_detail_amount
            2 -> R.layout.layout_item_payment_detail_common
            else -> R.layout.layout_item_payment_detail_divider
        }
    }

    override fun refreshView(
        position: Int,
        holder: PaymentDetailVH,
        itemType: Int
    ) {
        getItem(position)?.let {
            // Divider rows have no text fields, so item types other than 1 and 2 bind nothing.
            when (itemType) {
                1 -> {
                    holder.tvTitle.text = it.title
                    holder.tvTitleContent.text = it.titleContent
                }
                2 -> {
                    holder.tvCommonTitle.text = it.commonTitle
                    holder.tvCommonTitleContent.text = it.commonTitleContent
                }
            }
        }
    }
}
