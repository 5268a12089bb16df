/*
 * Holds the state of the CNY recharge page: the coin list, the picked coin with its name, and the
 * amount. The coin list is wired to its request when the view model is built, and state() exposes
 * that request for the page's loading and error views. When coins arrive, the page calls
 * updateCoins to keep or replace the selection. selectCoin keeps the coin and its name together.
 */
package lxtx.im.design.viewModel.wallet

import app.live.ActionLive
import app.live.Live
import lib.chat.ui.viewModel.BaseViewModel
import lxtx.im.design.repo.wallet.MyAssetListRepo
import wallet.export.model.WalletCoins

/**
 * The legal-currency (CNY) page of the recharge screen: the coins to recharge, the picked coin and
 * the CNY amount typed in. The coins are the user's asset list, fetched when the view model is made.
 */
class RechargeLegalViewModel : BaseViewModel() {

    private val liveCoins = Live<List<WalletCoins>>()
    private val liveSelectedCoin = Live<WalletCoins>()
    private val liveCoinText = Live<String>()
    private val liveCnyAmount = Live<String>()

    /**
     * Built as a field, so the request exists from the start of the view model and is never
     * rebuilt; the returned ActionLive fills liveCoins.
     */
    private val loadCoins: ActionLive<List<WalletCoins>> = liveCoins.execute(MyAssetListRepo().assetList())

    /** The loading of the coins, for the page's loading and error views. */
    fun state(): ActionLive<List<WalletCoins>> = loadCoins

    fun coins(): Live<List<WalletCoins>> = liveCoins

    fun selectedCoin(): Live<WalletCoins> = liveSelectedCoin

    /** Name of the picked coin. */
    fun coinText(): Live<String> = liveCoinText

    /** The CNY amount as typed. */
    fun cnyAmount(): Live<String> = liveCnyAmount

    /** Keeps the picked coin while coins still hold it, otherwise picks the first one. */
    fun updateCoins(coins: List<WalletCoins>) {
        // For example, with coin id "2" picked, a list with ids 1 and 2 keeps it, while a list
        // with ids 1 and 3 picks id 1. An empty list keeps the current pick as it is.
        val current = liveSelectedCoin.value
        if (current != null && coins.any { it.coinId == current.coinId }) return
        // updateCoins only changes the selection; it does not write the list into liveCoins.
        coins.firstOrNull()?.let { selectCoin(it) }
    }

    /**
     * Coin and name are always set together, so coinText never lags behind selectedCoin.
     */
    fun selectCoin(coin: WalletCoins) {
        liveSelectedCoin.value = coin
        liveCoinText.value = coin.coinName
    }
}
