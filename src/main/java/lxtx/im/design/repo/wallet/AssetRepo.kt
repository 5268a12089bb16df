/*
 * Fetches one coin's asset details for the logged-in account, passing size unchanged to
 * WalletApi.getAsset.
 */
package lxtx.im.design.repo.wallet

import app.net.ELive
import app.net.toLive
import lib.chat.net.NetClients
import app.im.WalletApi
import lxtx.im.model.User
import lxtx.im.model.wallet.CoinDetails

class AssetRepo {

    fun getAsset(coinId: String, size: Int): ELive<CoinDetails> =
        NetClients.NET2(WalletApi::class).getAsset(User.get().account, coinId, size).toLive()

}
