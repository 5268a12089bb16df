/*
 * Lists the coins a user can choose as default and saves the choice. The list comes from WalletApi
 * and the choice is written through CommonApi.updatePaySetting, each through its own Live holder.
 */
package lxtx.im.design.repo.wallet

import app.net.toLive
import lib.chat.model.Code
import lib.chat.model.mapList
import lib.chat.net.NetClients
import app.live.ActionLive
import app.live.Live
import app.im.CommonApi
import app.im.WalletApi
import lxtx.im.model.wallet.DefaultCurrencySelect

/**
 * 用户默认币种选择
 */
class DefaultCurrencySelectRepo {

    val liveDefaultCurrencyList = Live<List<DefaultCurrencySelect>>()
    val liveSetDefaultCurrency = Live<Code>()

    /**
     * 获取所有可用的币种
     */
    fun defaultCurrency(): ActionLive<List<DefaultCurrencySelect>> =
        liveDefaultCurrencyList.execute(NetClients.NET2(WalletApi::class).defaultCurrencyList().mapList().toLive())

    /**
     * Only defaultCoinId is set, to id. The password, free-pay and default pay coin are passed as
     * null.
     */
    fun setDefaultCurrency(id: String): ActionLive<Code> = liveSetDefaultCurrency.execute(
        NetClients.NET2(CommonApi::class).updatePaySetting(
            payPwd = null, freePay = null, defaultPayCoinId = null, defaultCoinId = id
        ).toLive()
    )

}
