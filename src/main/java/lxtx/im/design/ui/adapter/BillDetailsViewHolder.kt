package lxtx.im.design.ui.adapter

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

/**
 * Row of a bill detail: a head with image and text, or a name/content line (the coin layout
 * adds the coin icon).
 */
class BillDetailsViewHolder(v: View) : ListViewHolderEx(v) {

    val backgroundView: View by bindView(R.id.bill_detail_layout)

    val nameText: TextView by bindView(R.id.bill_detail_tv_name)

    val contentText: TextView by bindView(R.id.bill_detail_tv_content)

    val coinImage: NImageView by bindView(R.id.bill_detail_iv_coin)

    val headImage: NImageView by bindView(R.id.bill_detail_iv_head)

    val headText: TextView by bindView(R.id.bill_detail_tv_head)
}
