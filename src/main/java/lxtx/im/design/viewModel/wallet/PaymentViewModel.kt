/*
 * Drives a payment screen built from a scanned receipt. setInfo decides whether the payer types an
 * amount or pays a fixed receipt amount, then fills Live fields for labels, visibility, enable
 * states and a recharge/countdown area that the view observes. init should run before setInfo so
 * the observers on coin name and amounts are attached: they recompute livePayEnable and copy the
 * amount into payAmount. In fixed-amount mode a coin choice goes out through liveRequestRate, and
 * getRate's result refreshes amount, rate and recharge state. pay sends the held scan data,
 * payAmount and payCoinId to the repository and maps error codes onto base-class Live fields.
 */
package lxtx.im.design.viewModel.wallet

import android.view.View
import lib.chat.ext.plusSpace
import lib.chat.ext.toast
import app.live.ActionLive
import app.live.Live
import lxtx.im.app.R
import lxtx.im.design.repo.wallet.PaymentRepo
import lxtx.im.design.viewModel.BasePayViewModel
import lxtx.im.model.ScanResult
import lxtx.im.model.wallet.OtcLoginType
import lxtx.im.model.wallet.PayResult
import lxtx.im.model.wallet.Rate
import wallet.export.model.WalletCoins
import app.im.util.ArithUtil
import vector.ext.Strings
import vector.util.Res

class PaymentViewModel : BasePayViewModel() {

    private var scanInfo: ScanResult? = null
    /**
     * payCoinId and payAmount are what pay sends; payAmount follows the amount observers in init,
     * payCoinId is set by setInfo, onChooseAsset and getRate.
     */
    var payCoinId: String? = null
    var payAmount: String? = null
    /**
     * True when the receipt carries a fixed amount; onChooseAsset then asks for a rate instead of
     * switching the coin directly.
     */
    private var requestRate = false
    val repo = PaymentRepo()

    val liveName = Live<String>()
    val liveReceiptAmountWithCoin = Live<String>()
    val liveReceiptRemarks = Live<String>()
    val livePayCoinName = Live<String>()
    val livePayAmount = Live<String>()
    val liveInputPayAmount = Live<String>()
    val liveExchangeRate = Live<String>()
    val liveAddPayRemarks = Live<String>()
    val livePayRemarks = Live<String>()
    val liveAssetList = Live<List<WalletCoins>>()
    val liveRequestRate = Live<WalletCoins>()
    val liveRecharge = Live<Pair<String, String>>()
    val liveInputVisible = Live<Int>()
    val liveAmountVisible = Live<Int>()
    val liveExchangeRateVisible = Live<Int>()
    val livePayRemarksVisible = Live<Int>()
    val liveRechargeVisible = Live<Int>()
    val liveRechargeEnable = Live<Boolean>()
    val livePayEnable = Live<Boolean>()
    val liveTimeRemain = Live<Int>()
    val liveStopDuration = Live<Boolean>()
    val liveStartDuration = Live<WalletCoins>()
    val livePay = Live<PayResult>()

    /**
     * These are the repository's own Live objects, so values the repository sets reach the view
     * directly.
     */
    val liveOtcLoginOperation: Live<OtcLoginType> = repo.liveOtcLoginType
    val livePaySuccess: Live<PayResult> = repo.livePay
    val liveRate: Live<Rate> = repo.liveRate

    override fun init() {
        livePayCoinName.observe { payEnable() }
        livePayAmount.observe {
            payEnable()
            payAmount = it
        }
        liveInputPayAmount.observe {
            payEnable()
            payAmount = it
        }
        // Each tick turns the recharge area into a refresh countdown and disables its button; the
        // pair holds the full label first and the formatted time alone second.
        liveTimeRemain.observe {
            val second = Res.getString(R.string.wallet_time_unit).format(it)
            liveRecharge.value = Res.getString(R.string.wallet_payment_to_refresh).format(second) to second
            liveRechargeEnable.value = false
            livePayEnable.value == true
        }
    }

    fun setInfo(info: ScanResult?) {
        info ?: return
        scanInfo = info
        // A null or empty receipt amount selects free-input mode, where any coin may be chosen and
        // no rate is needed.
        if (info.receiptAmount.isNullOrEmpty()) {
            //无法确认收款金额
            liveInputVisible.value = View.VISIBLE
            liveAmountVisible.value = View.GONE
            //无收款金额，可以任意选择币种
            requestRate = false
            info.selectCoin?.let { coin ->
                livePayCoinName.value = coin.coinName
                payCoinId = coin.coinId
            }
        } else {
            //已经确认收款金额
            liveInputVisible.value = View.GONE
            liveAmountVisible.value = View.VISIBLE
            //有收款金额，必须选择接收币种
            requestRate = true
            liveReceiptAmountWithCoin.value = info.receiptAmount?.plusSpace(info.coinName ?: "")
            // The receipt-level balance flag is checked before the selected coin's own flag, so
            // either can show the recharge prompt.
            if (!info.balanceEnough) {
                //余额不足
                balanceNotEnough()
            }

            info.selectCoin?.let { coin ->
                livePayCoinName.value = coin.coinName
                payCoinId = coin.coinId
                livePayAmount.value = coin.payAmount
                setExchangeRate(coin.exchangeRate)

                // Matching coins need no conversion; a differing coin with enough balance is
                // emitted on liveRequestRate so the view can fetch a rate.
                if (info.receiptCoinId == coin.coinId) {
                    //币种一致，隐藏汇率和充值布局
                    exchangeRateVisible()
                } else {
                    //币种不一致，需要兑换
                    liveRechargeVisible.value = View.VISIBLE
                    if (!coin.balanceEnough) {
                        //选中币种余额不足，展示充值布局
                        balanceNotEnough()
                    } else {
                        liveRequestRate.value = coin
                    }
                }
            }
        }
        liveName.value = info.name
        liveReceiptRemarks.value = info.receiptRemarks
        liveAssetList.value = info.coinList
    }

    //选择币种时
    fun onChooseAsset(walletCoin: WalletCoins) {
        //根据有无收款金额区分逻辑
        if (requestRate) {
            //有收款金额就锁定了币种，选择的是兑换币种
            liveRequestRate.value = walletCoin
        } else {
            //无收款金额，选择哪个是哪个币种
            livePayCoinName.value = walletCoin.coinName
            payCoinId = walletCoin.coinId
        }
    }

    private fun payEnable() {
        // In input mode the button needs a coin name and a typed amount that ArithUtil.compare
        // ranks as 1 against "0"; in fixed mode non-empty coin name and amount suffice.
        if (liveInputVisible.value == View.VISIBLE) {
            livePayEnable.value = Strings.notEmpty(livePayCoinName.value) && Strings.notEmpty(liveInputPayAmount.value)
                    && ArithUtil.compare((liveInputPayAmount.value.isNullOrEmpty()).let {
                        if (it) "0" else liveInputPayAmount.value
                    } ?: "", "0") == 1
        } else {
            livePayEnable.value = Strings.notEmpty(livePayCoinName.value) && Strings.notEmpty(livePayAmount.value)
        }
    }

    //支付
    fun pay(password: String): ActionLive<PayResult> {
        // Ids, amount and receipt id fall back to an empty string, while receipt amount, receipt
        // remark and added remark may go through as null.
        return repo.pay(scanInfo?.receiptAmount,
                scanInfo?.receiptCoinId,
                payAmount ?: "",
                payCoinId ?: "",
                scanInfo?.receiptId ?: "",
                password,
                scanInfo?.receiptRemarks,
                liveAddPayRemarks.value)
                .observeData {
                    livePay.value = it
                }
                .catch {
                    // Code 200001 flags a wrong password, 200004 asks for an OTC password reset,
                    // 500001 posts the server message; anything else is toasted.
                    when (it.code) {
                        "200001" -> {
                            livePasswordError.value = true
                        }
                        "200004" -> {
                            liveResetOtcPassword.postValue(true)
                        }
                        "500001" -> {
                            livePayError.postValue(it.message)
                        }
                        else -> toast(it)
                    }
                }
    }

    //更换兑换币种
    fun getRate(walletCoin: WalletCoins): ActionLive<Rate> {
        // A missing receipt coin id only posts a toast; the request still goes out with an empty
        // id.
        if (scanInfo?.receiptCoinId.isNullOrEmpty()) {
            liveToast.postValue("兑换币种id异常")
        }
        return repo.getRateAmount(scanInfo?.receiptCoinId ?: "", walletCoin.coinId, scanInfo?.receiptAmount)
                .observeData {
                    // The coin is switched only after the rate succeeds, so a failed request keeps
                    // the previous coin and amount.
                    livePayCoinName.value = walletCoin.coinName
                    payCoinId = walletCoin.coinId
                    livePayAmount.value = it.exchangeAmount
                    setExchangeRate(it.exchangeRate)

                    if (scanInfo?.receiptCoinId == walletCoin.coinId) {
                        //币种一致，隐藏汇率和充值布局
                        exchangeRateVisible()
                    } else {
                        //币种不一致，需要兑换
                        liveStartDuration.value = walletCoin
                        liveRechargeVisible.value = View.VISIBLE
                    }
                    if (!it.balanceEnough) {
                        //选中币种余额不足，展示充值布局
                        balanceNotEnough()
                    }
                }.catch {
                    toast(it)
                }
    }

    /**
     * Reads livePayCoinName, so callers set the coin name first; with coin USDT, rate 7.1 and
     * receipt coin CNY the arguments are "1" plusSpace "USDT" and "7.1" plusSpace "CNY".
     */
    private fun setExchangeRate(exchangeRate: String?) {
        if (exchangeRate.isNullOrEmpty()) {
            liveExchangeRateVisible.value = View.GONE
        } else {
            liveExchangeRateVisible.value = View.VISIBLE
            liveExchangeRate.value = Res.getString(R.string.wallet_payment_reference_rate).format("1".plusSpace(livePayCoinName.value
                    ?: ""), exchangeRate?.let { scanInfo?.coinName ?: "" }?.let { coinName -> exchangeRate.plusSpace(coinName) }
            )
        }
    }

    fun getOtcLoginType(): ActionLive<OtcLoginType> {
        return repo.getOtcOperationLogin("1")
                .catch { toast(it) }
    }

    /**
     * Stops any countdown, disables paying and turns the recharge area into an enabled recharge
     * prompt.
     */
    private fun balanceNotEnough() {
        liveStopDuration.value = true
        livePayEnable.value = false
        liveRecharge.value = Res.getString(R.string.wallet_payment_not_enough) to Res.getString(R.string.wallet_payment_to_recharge)
        liveRechargeEnable.value = true
        liveRechargeVisible.value = View.VISIBLE
    }

    /**
     * For matching coins: stops the countdown and hides both the rate line and the recharge area.
     */
    private fun exchangeRateVisible() {
        liveStopDuration.value = true
        liveExchangeRateVisible.value = View.GONE
        liveRechargeVisible.value = View.GONE
    }

}
