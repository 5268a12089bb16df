/*
 * Wraps the WalletApi withdrawal calls on the NET client. Only getConfig and loginOTC publish to
 * the shared Live fields, each overwritten by its latest call. The address and flash calls return
 * standalone ActionLives that the caller must observe. Amounts, fees and rates stay text and pass
 * through unchanged.
 */
package lxtx.im.design.repo.wallet

import app.im.WalletApi
import app.live.ActionLive
import app.live.Live
import app.net.toLive
import lib.chat.net.NET
import lib.chat.model.mapList
import lxtx.im.model.wallet.FlashOrder
import lxtx.im.model.wallet.OtcLoginType
import lxtx.im.model.wallet.TransactionDetails
import lxtx.im.model.wallet.WithdrawInfo
import lxtx.im.model.wallet.WithdrawVirtual
import wallet.export.model.WalletCoins

/**
 * Withdrawal through the OTC service: its settings, then the OTC page that completes it; and
 * withdrawal to an address, with the flash exchange that buys the coin to withdraw.
 */
class WithdrawRepo {

    val liveConfig = Live<WithdrawInfo>()
    val liveLogin = Live<OtcLoginType>()

    /**
     * Each call replaces liveConfig's value with the newest settings.
     */
    fun getConfig(): ActionLive<WithdrawInfo> =
            liveConfig.execute(NET.create(WalletApi::class).getWithdrawInfo().toLive())

    /**
     * transAccountsType: 1 fast, 2 ordinary arrival; feeRate is that channel's rate. The result's
     * url is the OTC page to open.
     */
    fun loginOTC(exchangeId: Int, transAccountsType: Int, feeRate: String, amount: String): ActionLive<OtcLoginType> =
            liveLogin.execute(NET.create(WalletApi::class)
                    .withdrawLoginOtc(exchangeId, transAccountsType, feeRate, amount).toLive())

    fun getWithdrawVirtual(): ActionLive<WithdrawVirtual> = NET.create(WalletApi::class).getWithdrawVirtual().toLive()

    /** To an address: the wallet's transfer to an outside address. */
    fun withdrawVirtual(coinId: String, amount: String, address: String, fee: String, payPassword: String): ActionLive<TransactionDetails> =
            NET.create(WalletApi::class).transferTo(coinId, amount, address, null, fee, payPassword).toLive()

    /**
     * mapList turns the rate answer into a list of WalletCoins.
     */
    fun getFlashRates(gotCoinId: String): ActionLive<List<WalletCoins>> =
            NET.create(WalletApi::class).getFlashRates(gotCoinId).mapList().toLive()

    /**
     * Of the flash calls, only sureFlashOrder takes the pay password; this one takes just the two
     * coin ids and the amount to pay.
     */
    fun createFlashOrder(payCoinId: String, gotCoinId: String, payAmount: String): ActionLive<FlashOrder> =
            NET.create(WalletApi::class).createFlashOrder(payCoinId, gotCoinId, payAmount).toLive()

    fun sureFlashOrder(orderId: String, payPassword: String): ActionLive<FlashOrder> =
            NET.create(WalletApi::class).sureFlashOrder(orderId, payPassword).toLive()

    fun getFlashOrder(orderId: String): ActionLive<FlashOrder> =
            NET.create(WalletApi::class).getFlashOrderDetail(orderId).toLive()
}
