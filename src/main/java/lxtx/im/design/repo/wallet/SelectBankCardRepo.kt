/*
 * Wraps the wallet API's OTC login check and its bank card list, removal and default-card calls.
 * Each call is executed into its own Live, so observers of one result are not fed another's.
 */
package lxtx.im.design.repo.wallet

import app.net.toLive
import lib.chat.model.Code
import lib.chat.model.mapList
import lib.chat.net.NetClients
import app.live.ActionLive
import app.live.Live
import app.im.WalletApi
import lxtx.im.model.wallet.BankCard
import lxtx.im.model.wallet.OtcLoginType

class SelectBankCardRepo {

    val liveOtcLoginType = Live<OtcLoginType>()

    val liveBankList = Live<List<BankCard>>()
    val liveDefaultBank= Live<Code>()
    val liveRemoveBank= Live<Code>()


    /*用户标识
    "0"：个人用户
    "1"：商户*/
    fun getOtcOperationLogin(type: String): ActionLive<OtcLoginType> {
        val call = NetClients.NET2.create(WalletApi::class).getOtcOperationLogin(type)
        return liveOtcLoginType.execute(call.toLive())
    }

    fun getBankCardList(): ActionLive<List<BankCard>>{
        // mapList is applied only here, the one call whose Live holds a List.
        val call=NetClients.NET2.create(WalletApi::class).getBankCardList().mapList()
        return liveBankList.execute(call.toLive())
    }


    fun  removeCard(bankCardId:String):ActionLive<Code>{
      val call=NetClients.NET2.create(WalletApi::class).removeCard(bankCardId)
        return liveRemoveBank.execute(call.toLive())
    }

    /**
     * Only a Code comes back, and this method does not refresh liveBankList, so call
     * getBankCardList again to see the new default.
     */
    fun  setDefaultCard(bankCardId:String):ActionLive<Code>{
        val call=NetClients.NET2.create(WalletApi::class).setDefaultCard(bankCardId)
        return liveDefaultBank.execute(call.toLive())
    }


}
