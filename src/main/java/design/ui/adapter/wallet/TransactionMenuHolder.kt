/*
 * Holds the row layout and the label of one transaction menu row, which TransactionMenuAdapter
 * fills in and makes clickable.
 */
package design.ui.adapter.wallet

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bind

class TransactionMenuHolder(v: View) : ListViewHolderEx(v) {
   val layoutItem by bind<LinearLayout>(R.id.tra_layout)
   val tvName by bind<TextView>(R.id.tra_tv)

}
