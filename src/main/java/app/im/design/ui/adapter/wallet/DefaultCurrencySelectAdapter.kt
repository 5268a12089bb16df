/*
 * Lists currency choices: each row shows the label "name(code)", with the selection marker visible
 * only for the entry whose select flag is true.
 */
package app.im.design.ui.adapter.wallet

import app.im.app.R
import lxtx.im.model.wallet.DefaultCurrencySelect
import lib.chat.ui.adapter.BaseAdapter
import vector.ext.ui.ViewUtils

class DefaultCurrencySelectAdapter : BaseAdapter<DefaultCurrencySelect, DefaultCurrencySelectVH>() {
    override fun getLayoutId(): Int {
        return R.layout.layout_item_default_currency_select
    }

    override fun refreshView(position: Int, holder: DefaultCurrencySelectVH) {
        getItem(position)?.let {
            holder.tvName.text = it.name + "(" + it.code + ")"
            // Both branches are needed because holders are reused, so a row must hide a marker
            // left from an earlier binding.
            if (it.select) {
                ViewUtils.show(holder.selectView)
            } else {
                ViewUtils.hide(holder.selectView)
            }
        }
    }
}
