/*
 * Turns a scanned or linked address into one of the user's coins for the transfer screen.
 * parseAddress splits the text, fetches the asset list and matches a coin. It then writes the
 * address into that coin and also pushes the coin into a BehaviorSubject. selectedCoin reads from
 * that subject, so a screen that subscribes later still gets the latest coin.
 */
package lxtx.im.design.viewModel.wallet

import app.im.WalletApi
import app.live.execute
import app.net.ELive
import app.net.toLive
import io.reactivex.subjects.BehaviorSubject
import lib.chat.model.mapList
import lib.chat.net.NET
import lib.chat.ui.viewModel.BaseViewModel
import wallet.export.model.WalletCoins

/**
 * Resolves an address link ("coinName:address", or a bare address for the first coin) to one of
 * the user's coins, with the address in its assignAddr, for the transfer screen.
 */
class PreTransferViewModel : BaseViewModel() {

    /**
     * A BehaviorSubject replays its latest coin to each new subscriber and emits nothing before
     * the first one is pushed.
     */
    private val coinSubject = BehaviorSubject.create<WalletCoins>()

    /**
     * Loads the asset list and picks the coin the link names; an unknown coin fails the returned
     * live. The work starts at once.
     */
    fun parseAddress(param: String): ELive<WalletCoins> {
        // Without a colon the coin name is "" and the whole text is the address. For "X:abc" the
        // name is "X" and the address is "abc". For "X:a:b" the address is "a:b", because only the
        // first colon splits.
        val coinName = param.substringBefore(':', "")
        val address = param.substringAfter(':').trim()
        return NET.create(WalletApi::class)
            .getAssetList()
            .mapList()
            .map { coins ->
                val coin = if (coinName.isEmpty()) coins.firstOrNull()
                else coins.firstOrNull { it.coinName.equals(coinName, ignoreCase = true) }
                // An empty address such as "X:" fails too. A name that is given is matched
                // case-insensitively, so "x:abc" finds coin "X".
                if (coin == null || address.isEmpty()) throw IllegalArgumentException("unsupported address: $param")
                // The coin object from the list itself carries the address.
                coin.assignAddr = address
                coin
            }
            .doOnNext { coinSubject.onNext(it) }
            .toLive()
            .execute()
    }

    /**
     * The coin resolved by parseAddress, delivered once it is known.
     */
    fun selectedCoin(): ELive<WalletCoins> = coinSubject.toLive().execute()
}
