/*
 * Wallet requests for binding a bank card and for fetching the trade verification method, each
 * made on a WalletApi client from NetClients.NET2 and passed through the execute of its own Live
 * field.
 */
package lxtx.im.design.repo.wallet

import app.net.toLive
import lib.chat.model.Code
import lib.chat.net.NetClients
import app.live.ActionLive
import app.live.Live
import app.im.WalletApi
import lxtx.im.model.wallet.OtcLoginType

class AddBankCardRepo {

    /**
     * Every bindBankCard call runs through this one holder, so observers of the field see results
     * from all calls.
     */
    val liveBindBankCard = Live<Code>()
    val liveOtcLoginType = Live<OtcLoginType>()

    fun bindBankCard(realName: String, bank: String, subBranch: String, account: String):
            ActionLive<Code> = liveBindBankCard.execute(
        NetClients.NET2(WalletApi::class).bindBankCard(realName, bank, subBranch, account).toLive()
    )

    /**
     * 获取交易验证方式
     */
    fun getOtcOperationLogin(type: String): ActionLive<OtcLoginType> = liveOtcLoginType.execute(
        NetClients.NET2(WalletApi::class).getOtcOperationLogin(type).toLive()
    )
}
