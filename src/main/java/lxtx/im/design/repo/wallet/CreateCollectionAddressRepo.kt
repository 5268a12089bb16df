/*
 * Saves a collection address for the logged-in account via WalletApi.saveAddress and returns the
 * server Code as an ELive.
 */
package lxtx.im.design.repo.wallet

import app.net.ELive
import app.net.toLive
import lib.chat.model.Code
import lib.chat.net.NetClients
import app.im.WalletApi
import lxtx.im.model.User

class CreateCollectionAddressRepo {

    /**
     * The remark is sent in the telephone parameter and the address as workWalletAddress. Name,
     * address and remark may each be null.
     */
    fun saveAddress(
        coinId: String,
        name: String?,
        address: String?,
        remark: String?
    ): ELive<Code> =
        NetClients.NET2(WalletApi::class)
            .saveAddress(
                userId = User.get().account,
                coinId = coinId,
                addressName = name,
                workWalletAddress = address,
                telephone = remark
            ).toLive()

}
