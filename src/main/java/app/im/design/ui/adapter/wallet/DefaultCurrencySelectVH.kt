/*
 * Holds a currency row of the default-currency list, found by id through bindView.
 */
package app.im.design.ui.adapter.wallet

import android.view.View
import android.widget.TextView
import app.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

class DefaultCurrencySelectVH(v: View) : ListViewHolderEx(v) {

    /**
     * The currency's name. Whether selectView shows is up to the adapter.
     */
    val tvName: TextView by bindView(R.id.default_currency_tv_name)

    // check mark of the chosen currency
    val selectView: View by bindView(R.id.default_currency_iv_select)
}
