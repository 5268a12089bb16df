/*
 * Holds the single result TextView of a merchant search row, looked up by id through bindView.
 */
package exchange.impl.design.ui.adapter

import android.view.View
import android.widget.TextView
import exchange.impl.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

/**
 *  文件名： MapSearchMerchantVH
 *  描述：搜索 商户 列表VH
 */
class MapSearchMerchantVH constructor(v: View) : ListViewHolderEx(v) {

    val tvSearchResult: TextView by bindView(R.id.tv_search_result)

}
