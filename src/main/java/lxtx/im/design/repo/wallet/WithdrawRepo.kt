package lxtx.im.design.repo.wallet

import app.im.WalletApi
import app.live.ActionLive
import app.live.Live
import app.net.toLive
import lib.chat.net.NET
import lxtx.im.model.wallet.OtcLoginType
import lxtx.im.model.wallet.WithdrawInfo

/**
 * Withdrawal through the OTC service: its settings, then the OTC page that completes it.
 */
class WithdrawRepo {

    val liveConfig = Live<WithdrawInfo>()
    val liveLogin = Live<OtcLoginType>()

    fun getConfig(): ActionLive<WithdrawInfo> =
            liveConfig.execute(NET.create(WalletApi::class).getWithdrawInfo().toLive())

    /**
     * transAccountsType: 1 fast, 2 ordinary arrival; feeRate is that channel's rate. The result's
     * url is the OTC page to open.
     */
    fun loginOTC(exchangeId: Int, transAccountsType: Int, feeRate: String, amount: String): ActionLive<OtcLoginType> =
            liveLogin.execute(NET.create(WalletApi::class)
                    .withdrawLoginOtc(exchangeId, transAccountsType, feeRate, amount).toLive())
}
