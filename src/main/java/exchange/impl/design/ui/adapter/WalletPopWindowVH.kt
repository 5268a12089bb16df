/*
 * Holds a wallet pop-up list row's layout and name label, each bound by id through
 * ViewBinding.bindView when first read.
 */
package exchange.impl.design.ui.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import exchange.impl.R as ExchangeResource
import vector.adapter.ListViewHolderEx
import vector.ext.bind.ViewBinding

class WalletPopWindowVH(v: View) : ListViewHolderEx(v) {
    val layoutItem: LinearLayout by ViewBinding.bindView(this, ExchangeResource.id.wallet_pop_window_layout)
    val tvName: TextView by ViewBinding.bindView(this, ExchangeResource.id.wallet_pop_window_tv)
}
