/*
 * Binds four texts by id from a payment detail row; a caller reads only the pair that the row's
 * layout actually has.
 */
package lxtx.im.design.ui.adapter.yuebao

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

/**
 * Row of a payment detail: the amount layout binds the title pair, the common layout the
 * common pair, and the divider layout nothing.
 */
class PaymentDetailVH(v: View) : ListViewHolderEx(v) {

    /**
     * Title pair: the label, with its value in tvTitleContent.
     */
    val tvTitle: TextView by bindView(R.id.payment_detail_tv_title)

    val tvTitleContent: TextView by bindView(R.id.payment_detail_tv_title_content)

    /**
     * Common pair: the label, with its value in tvCommonTitleContent.
     */
    val tvCommonTitle: TextView by bindView(R.id.payment_detail_tv_common_title)

    val tvCommonTitleContent: TextView by bindView(R.id.payment_detail_tv_common_title_content)
}
