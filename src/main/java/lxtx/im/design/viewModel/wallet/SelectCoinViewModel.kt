/*
 * Backs a coin picker: it loads the user's assets, caches the unfiltered list and filters the
 * adapter by coin name as text is typed. Searching works only on that cache, so nothing is
 * filtered until getAssetList succeeds. A row tap publishes the chosen coin on walletCoinsLive,
 * and a header tap publishes a new coin named with the localized "all" label.
 */
package lxtx.im.design.viewModel.wallet

import android.view.View
import app.net.ELive
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseListViewModel
import app.live.Live
import app.live.success
import lxtx.im.app.R
import lxtx.im.design.repo.wallet.MyAssetListRepo
import lxtx.im.design.ui.adapter.SelectCoinAdapter
import wallet.export.model.WalletCoins
import vector.ext.isEmptyText
import vector.util.Res

class SelectCoinViewModel : BaseListViewModel<WalletCoins, SelectCoinAdapter>() {

    /**
     * Unfiltered result of the last successful load; it stays null until then, so searches made
     * before it do nothing.
     */
    private var assetList: List<WalletCoins>? = null
    val walletCoinsLive =  Live<WalletCoins>()
    val liveInput = Live<String>()
    val repo = MyAssetListRepo()

    fun getAssetList(): ELive<List<WalletCoins>> {
        val assetLive = repo.getAssetList()
        assetLive
            .success {
                addData(it as? MutableList<WalletCoins>)
                assetList = it
                notifyDataSetChanged()
            }
            .error { toast(it) }
        return assetLive
    }

    fun searchText(s: CharSequence?) {
        // empty input restores the full list
        if (s.isEmptyText()) {
            assetList?.let { list ->
                adapter.clear()
                addData(list as? MutableList<WalletCoins>)
            }
        }
        // A non-null empty query still reaches search, where the empty string is contained in
        // every name, so every coin is shown.
        s?.let { search(it) }
    }

    private fun search(s: CharSequence) {
        assetList?.let {
            val list =
                mutableListOf<WalletCoins>()
            for (wallet in it) {
                // Matches when the name contains the query wholly uppercased or wholly lowercased,
                // e.g. "bt" matches "BTC" through "BT", but neither form of "us" matches "Usdt".
                if (s.toString()
                        .toUpperCase() in (wallet.coinName) || s.toString()
                        .toLowerCase() in (wallet.coinName)
                ) {
                    list.add(wallet)
                }
            }
            adapter.clear()
            addData(list)
            notifyDataSetChanged()
        }
    }

    override fun onItemClick(v: View?, position: Int) {
        walletCoinsLive.value= getItem(position)
    }

    override fun onHeaderClick(v: View?) {
        var coin = WalletCoins()
        coin.coinName = Res.getString2(R.string.wallet_transaction_all)
        walletCoinsLive.value= coin
    }
}
