/*
 * Holder for a popup list row: a clickable container layout and the text view that shows the
 * entry's name.
 */
package app.im.design.ui.adapter.wallet

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.ViewBinding

class WalletPopWindowVH(v:View):ListViewHolderEx(v) {
    val layoutItem by ViewBinding.bind<LinearLayout>(this, R.id.wallet_pop_window_layout)
    val tvName by ViewBinding.bind<TextView>(this, R.id.wallet_pop_window_tv)
}
