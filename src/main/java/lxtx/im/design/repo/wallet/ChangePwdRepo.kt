/*
 * Payment-password requests. Setting, verifying and checking for a password take an explicit
 * userId and return the call's ELive directly, while updateFreePay goes through CommonApi and the
 * shared liveUpdateFreePay holder.
 */
package lxtx.im.design.repo.wallet

import app.net.ELive
import app.net.toLive
import lib.chat.model.Code
import lib.chat.net.NetClients
import app.live.ActionLive
import app.live.Live
import app.im.CommonApi
import app.im.WalletApi
import lxtx.im.model.PayPwd

class ChangePwdRepo {


    fun setPayPwd(userId: String, payPassword: String): ELive<Code> =
        NetClients.NET2(WalletApi::class).setPayPwd(userId, payPassword).toLive()

    /**
     * 验证支付密码
     */
    fun verifyPayPwd(userId: String, payPassword: String): ELive<Code> =
        NetClients.NET2(WalletApi::class).verifyPayPwd(userId, payPassword).toLive()

    /**
     * 是否存在支付密码
     */
    fun isExistPayPwd(userId: String): ELive<PayPwd> =
        NetClients.NET2(WalletApi::class).isExistPayPwd(userId).toLive()

    val liveUpdateFreePay = Live<Code>()
    fun updateFreePay(
        freePay: Boolean? = null,
        payPassWord: String? = null,
        receiptCoinId: String? = null
    ): ActionLive<Code> {
        // These arguments are positional, so their order must match updatePaySetting's parameters,
        // unlike the named call in DefaultCurrencySelectRepo. The last argument is always null
        // here.
        return liveUpdateFreePay.execute(
            NetClients.NET2(CommonApi::class).updatePaySetting(
                freePay, payPassWord, receiptCoinId, null
            ).toLive()
        )
    }

}
