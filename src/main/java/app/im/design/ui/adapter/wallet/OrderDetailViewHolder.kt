/*
 * Holder for an order detail row, with one text view for the field name and one for its content.
 */
package app.im.design.ui.adapter.wallet

import android.view.View
import android.widget.TextView
import app.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.ViewBinding

class OrderDetailViewHolder(v: View):ListViewHolderEx(v) {
    val tvName by ViewBinding.bind<TextView>(this, R.id.order_detail_tv_name)
    val tvContent by ViewBinding.bind<TextView>(this, R.id.order_detail_tv_content)
}
