/*
 * Binds a service notice detail row's coin icon, name text and content text by id, so one holder
 * type serves every detail layout.
 */
package lxtx.im.design.ui.adapter

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

/**
 * Row of a service notice detail; only the coin layout has ivCoin.
 */
class ServiceDetailViewHolder(v: View) : ListViewHolderEx(v) {

    val ivCoin: NImageView by bindView(R.id.service_detail_iv_coin)

    val tvName: TextView by bindView(R.id.service_detail_tv_name)

    val tvContent: TextView by bindView(R.id.service_detail_tv_content)
}
