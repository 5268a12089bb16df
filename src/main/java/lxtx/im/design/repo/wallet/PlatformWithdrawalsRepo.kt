/*
 * Loads the withdrawal configuration and submits bank-card withdrawal requests, passing each
 * result to liveConfig or liveApply respectively.
 */
package lxtx.im.design.repo.wallet

import app.net.toLive
import lib.chat.net.NET
import app.live.ActionLive
import app.live.Live
import app.im.WalletApi
import lxtx.im.model.wallet.TransactionDetails
import lxtx.im.model.wallet.WithdrawConfig

class PlatformWithdrawalsRepo {

    val liveConfig = Live<WithdrawConfig>()
    val liveApply = Live<TransactionDetails>()

    fun getConfig() = liveConfig.execute(NET.create(WalletApi::class)
            .getConfig().toLive())

    /**
     * Amount, totalMoney and fee are sent as the strings given; no total or fee is computed here,
     * and the pay password goes straight to the API.
     */
    fun applyWithdrawals(coinId: String, bankcardId: String, amount: String, totalMoney: String, fee: String, payPassword: String): ActionLive<TransactionDetails> {
        val applyWithdrawals = NET.create(WalletApi::class)
                .applyWithdrawals(coinId, bankcardId, amount, totalMoney, fee, payPassword).toLive()
        return liveApply.execute(applyWithdrawals)
    }
}
