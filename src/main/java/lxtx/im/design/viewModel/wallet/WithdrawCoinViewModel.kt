/*
 * Lists the coins available for a withdrawal and reports the chosen one. loadCoins fills the list
 * and, when the requested default id is present, posts that coin as if it had been tapped. A row
 * tap posts its coin to liveCoinClick in the same way.
 */
package lxtx.im.design.viewModel.wallet

import android.view.View
import app.live.Live
import app.net.ELive
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseListViewModel
import lxtx.im.design.repo.wallet.MyAssetListRepo
import lxtx.im.design.ui.dialog.ChoiceMoneyAdapter
import wallet.export.model.WalletCoins

/**
 * The coins a withdrawal can be made from: the user's asset list; a picked coin goes to
 * [liveCoinClick].
 */
class WithdrawCoinViewModel : BaseListViewModel<WalletCoins, ChoiceMoneyAdapter>() {

    private val repo = MyAssetListRepo()

    val liveCoinClick = Live<WalletCoins>()

    /** Loads the coins; once they arrive, the coin with id defaultCoinId (if any) is picked. */
    fun loadCoins(defaultCoinId: String?): ELive<List<WalletCoins>> = repo.assetList().apply {
        observe {
            setData(it)
            // A null or unknown defaultCoinId picks nothing, so the screen waits for a tap.
            it.firstOrNull { coin -> coin.coinId == defaultCoinId }?.let { coin -> liveCoinClick.value = coin }
        }
        observeError { toast(it) }
    }

    override fun onItemClick(v: View?, position: Int) {
        // getItem returns null for a stale position, and nothing is posted then.
        getItem(position)?.let { liveCoinClick.value = it }
    }
}
