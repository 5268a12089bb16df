/*
 * Wraps three wallet calls (rate conversion, payment and OTC login type), each passed to its own
 * Live field's execute so callers can observe the result there.
 */
package lxtx.im.design.repo.wallet

import app.net.toLive
import lib.chat.net.NET
import app.live.ActionLive
import app.live.Live
import app.im.WalletApi
import lxtx.im.model.wallet.OtcLoginType
import lxtx.im.model.wallet.PayResult
import lxtx.im.model.wallet.Rate

class PaymentRepo {
    val livePay = Live<PayResult>()
    val liveRate = Live<Rate>()
    val liveOtcLoginType = Live<OtcLoginType>()

    /**
     * Returns the ActionLive from liveRate.execute; a null amount is passed to the API as is.
     */
    fun getRateAmount(sourceCoinId: String, toCoinId: String, amount: String?) = liveRate.execute(NET.create(WalletApi::class)
            .getRateAmount(sourceCoinId, toCoinId, amount)
            .toLive())

    fun pay(
            receiptAmount: String?,
            receiptCoinId: String?,
            payAmount: String,
            payCoinId: String,
            receiptId: String,
            payPassword: String,
            receiptRemarks: String?,
            payRemark: String?): ActionLive<PayResult> {
        // The receipt amount, receipt coin and both remarks may be null, while the pay amount, pay
        // coin, receipt id and password must be given; all go to WalletApi.pay unchanged.
        return livePay.execute(NET.create(WalletApi::class)
                .pay(
                        receiptAmount,
                        receiptCoinId,
                        payAmount,
                        payCoinId,
                        receiptId,
                        payPassword,
                        receiptRemarks,
                        payRemark)
                .toLive()
        )
    }

    fun getOtcOperationLogin(type: String) = liveOtcLoginType.execute(
            NET.create(WalletApi::class)
                    .getOtcOperationLogin(type)
                    .toLive()
    )
}
