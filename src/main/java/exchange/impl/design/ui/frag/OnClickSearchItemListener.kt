/*
 * Callback handing over a clicked search result list, its page number and query.
 */
package exchange.impl.design.ui.frag

import exchange.impl.model.ExchangeMerchantInfo

interface OnClickSearchItemListener {
    fun onClickSearchItem(merchantSwapInfos: MutableList<ExchangeMerchantInfo>, currentPage: Int, searchText: String?)
}
