/*
 * Fetches the wallet's asset list through WalletApi on NET2, publishes it on liveCoins and picks
 * one into liveCoin. If coinId matches no coin, for example an empty id, the first coin is chosen;
 * an empty list chooses nothing and liveCoin keeps its value.
 */
package lxtx.im.design.viewModel.groupChat

import app.im.WalletApi
import app.live.ActionLive
import app.live.Live
import app.live.onError
import app.live.onSuccess
import app.net.toLive
import lib.chat.ext.toast
import lib.chat.model.mapList
import lib.chat.net.NET2
import lib.chat.ui.viewModel.BaseViewModel
import wallet.export.model.WalletCoins

/** The coins of the wallet a price to join a group can be set in. */
class SetPayToJoinGroupViewModel : BaseViewModel() {

    val liveCoins = Live<List<WalletCoins>>()

    /** The chosen coin. */
    val liveCoin = Live<WalletCoins>()

    /** The wallet's coins; [coinId] (or else the first) is chosen. */
    fun loadCoins(coinId: String): ActionLive<List<WalletCoins>> =
        liveCoins.execute(NET2[WalletApi::class].getAssetList().mapList().toLive()).onSuccess { coins ->
            (coins.firstOrNull { it.coinId == coinId } ?: coins.firstOrNull())?.let { liveCoin.value = it }
        }.onError { toast(it) }
}
