/*
 * Lists and deletes the current user's saved wallet addresses through WalletApi: the list goes
 * through a shared Live, while deletion returns its ELive directly.
 */
package lxtx.im.design.repo.wallet

import app.net.ELive
import app.net.toLive
import lib.chat.model.Code
import lib.chat.model.mapList
import lib.chat.net.NetClients
import app.live.ActionLive
import app.live.Live
import app.im.WalletApi
import lxtx.im.model.User
import lxtx.im.model.wallet.WalletAddress

class AddressListRepo {

    val liveAddressList = Live<List<WalletAddress>>()

    fun addressList(coinId: String): ActionLive<List<WalletAddress>> = liveAddressList.execute(
        NetClients.NET2(WalletApi::class).addressList(User.get().account, coinId).mapList().toLive()
    )

    /**
     * Unlike addressList, this call sends no user account, only the address id, which may be null.
     */
    fun delete(id: String?): ELive<Code> = NetClients.NET2(WalletApi::class).deleteAddress(id).toLive()

}
