/*
 * Loads the user's wallet coins into a list adapter and filters them as search text arrives
 * through liveInput, also posting the visibility for a clear control. getAssetList fills assetList
 * from the repo, and every later search filters that kept full list, so searches do nothing until
 * a load has succeeded.
 */
package lxtx.im.design.viewModel.wallet

import android.view.View
import app.net.ELive
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseListViewModel
import app.live.Live
import lxtx.im.design.repo.wallet.MyAssetListRepo
import lxtx.im.design.ui.adapter.MyAssetListAdapter
import wallet.export.model.WalletCoins
import vector.ext.isEmpty

class MyAssetListViewModel : BaseListViewModel<WalletCoins, MyAssetListAdapter>() {

    private var assetList: List<WalletCoins>? = null

    val repo = MyAssetListRepo()

    val liveInput = Live<String>()

    val liveClear = Live<Int>()

    override fun init() {
        super.init()
        // Each input change refilters the list, then posts GONE for empty text and VISIBLE
        // otherwise.
        liveInput.observe { it ->
            searchText(it)
            if (it.isEmpty()) {
                liveClear.postValue(View.GONE)
            } else {
                liveClear.postValue(View.VISIBLE)
            }
        }
    }

    fun getAssetList(): ELive<List<WalletCoins>> {
        return repo.getAssetList().apply {
            observe {
                setData(it as? MutableList<WalletCoins>)
                // Holds the unfiltered list, so later searches filter from every coin rather than
                // from the subset shown.
                assetList = it
                notifyDataChanged()
            }.observeError { toast(it) }
        }
    }

    fun searchText(p: CharSequence?) {
        // An empty but non-null query restores the full list here and still goes on to search,
        // where every name contains the empty string, so all coins are kept.
        if (p.isEmpty()) {
            assetList?.let {
                adapter().clear()
                setData(it as? MutableList<WalletCoins>)
            }
        }
        p?.run { search(this) }
    }

    private fun search(p: CharSequence) {
        assetList?.run {
            // Matching is case-sensitive against only the all-upper and all-lower forms of the
            // query, so "bt" matches "BTC" and "btc" but not "Btc".
            val filterList = arrayListOf<WalletCoins>()
            forEach {
                // keeps coins whose name contains the query in upper or lower case
                if (it.coinName.contains(p.toString().toUpperCase())
                        || it.coinName.contains(p.toString().toLowerCase())) {
                    filterList.add(it)
                }
            }
            adapter().clear()
            setData(filterList)
            notifyDataChanged()
        }
    }
}
