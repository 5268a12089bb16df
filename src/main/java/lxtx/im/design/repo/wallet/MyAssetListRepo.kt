/*
 * Fetches the wallet's asset list as an ELive of WalletCoins; getAssetList only delegates to
 * assetList, and no result is kept in a field.
 */
package lxtx.im.design.repo.wallet

import app.net.ELive
import app.net.toLive
import lib.chat.model.mapList
import lib.chat.net.NET
import app.im.WalletApi
import wallet.export.model.WalletCoins

class MyAssetListRepo {
    fun assetList(): ELive<List<WalletCoins>> = NET.create(WalletApi::class)
            .getAssetList()
            .mapList()
            .toLive()

    fun getAssetList(): ELive<List<WalletCoins>> = assetList()
}
