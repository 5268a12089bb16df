/*
 * Drives a wallet transfer screen: it loads the user's coins, fetches the fee settings of a chosen
 * coin, recomputes the fee whenever the typed amount or the fee type changes, and submits the
 * transfer. getFee fills the fee-type, fee-value and coin-name holders. The observers registered
 * in init then call requestFee, which stores the computed fee in payFeeLive and rebuilds the two
 * display strings. sendTransfer and totalAmount read payFeeLive, so they use the last computed
 * fee, or "0" if none has been computed yet.
 */
package lxtx.im.design.viewModel.wallet

import app.net.ELive
import lib.chat.ext.orZero
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseViewModel
import app.live.ActionLive
import app.live.Live
import lxtx.im.app.R
import lxtx.im.design.repo.wallet.TransferRepo
import lxtx.im.extensions.AmountFormatter
import lxtx.im.model.wallet.CoinFee
import lxtx.im.model.wallet.Transfer
import wallet.export.model.WalletCoins
import app.im.util.ArithUtil
import vector.util.Res

/**
 * Transfer account view model
 */
class TransferAccountViewModel : BaseViewModel() {

    val liveAssetList = Live<MutableList<WalletCoins>>()
    val liveTransferError = Live<String>()

    /**
     * Fee of the selected coin, as reported by the fee request
     */
    private val coinNameLive = Live<String>()
    /**
     * Transfer fee
     */
    val feeTextLive = Live<String>()
    /**
     * Fee type
     */
    val feeTypeTextLive = Live<String>()
    private val feeTypeLive = Live<Int>()

    val inputAmountLive = Live<String>()
    /**
     * Name of the coin the fee is charged in
     */
    private val feeLive = Live<String>()
    /**
     * Transfer fee calculation
     */
    val payFeeLive = Live<String>()
    /**
     * Visibility of fee
     */
    val liveFeeVisible = Live<Int>()

    private val repo = TransferRepo()

    /**
     * Observers are registered here, so fee recalculation only starts after init has run; an empty
     * typed amount is passed on as "0".
     */
    override fun init() {
        super.init()
        inputAmountLive.observe { amount ->
            val inputAmount =
            if (amount.isEmpty()) "0"
            else amount
            requestFee(inputAmount)
        }
        // A change of fee type re-runs the fee calculation with the current amount, or with "0"
        // when nothing has been typed.
        feeTypeLive.observe {
            requestFee(inputAmountLive.value ?: "0")
        }
    }

    private fun requestFee(inputAmount: String) {
        // Calls calculateFee with the fee type (0 when unset), the fee value held in coinNameLive
        // and the amount. The callback stores the result before calling updateFeeDisplay, because
        // the percentage branch reads payFeeLive.
        ArithUtil.calculateFee(feeTypeLive.value.orZero(), coinNameLive.value ?: "0",inputAmount) {
            payFeeLive.value = it
            updateFeeDisplay(coinNameLive.value?:"0", inputAmount)
        }
    }

    private fun updateFeeDisplay(feeDisplay: String, amountValue: String) {
        // Type 1 is a percentage fee and type 2 a fixed fee; any other or unset type shows a fixed
        // fee of "0".
        when (feeTypeLive.value) {
            1 -> showPercentFeeTexts(feeDisplay, amountValue)
            2 -> showFixedFeeTexts(feeDisplay)
            else -> showFixedFeeTexts("0")
        }
    }

    /**
     * Fixed fee
     */
    private fun showFixedFeeTexts(feeDisplay: String) {
        feeTextLive.value = String.format(Res.getString(R.string.wallet_transfer_fee),
            AmountFormatter.formatAmount(feeDisplay) ,
            feeLive.value)
        feeTypeTextLive.value = String.format(Res.getString(R.string.wallet_transfer_fee_type),
            AmountFormatter.formatAmount(feeDisplay) + feeLive.value)
    }

    /**
     * Percentage fee
     */
    private fun showPercentFeeTexts(feeDisplay: String, amountValue: String) {
        // Only the exact string "0", which init substitutes for an empty input, shows a zero fee;
        // any other amount shows the computed payFeeLive.
        if (amountValue == "0") {
            feeTextLive.value = String.format(Res.getString(R.string.wallet_transfer_fee),
                "0",
                feeLive.value)
        } else {
            feeTextLive.value = String.format(Res.getString(R.string.wallet_transfer_fee),
                payFeeLive.value,
                feeLive.value)
        }

        feeTypeTextLive.value = String.format(Res.getString(R.string.wallet_transfer_fee_type),
            AmountFormatter.formatPercent(feeDisplay) + Res.getString(R.string.percent))
    }

    /**
     * Get asset list
     */
    fun getAssetList(): ELive<List<WalletCoins>> {
        return repo.getAssetList().observe {list ->
            liveAssetList.postValue(list as? MutableList<WalletCoins>)
        }.observeError {
            toast(it)
        }
    }

    /**
     * Send transfer
     */
    fun sendTransfer(
        coinId: String,
        receiverId:String,
        amount: String,
        coinName: String,
        remark:String,
        payPassword: String
    ): ELive<Transfer> {
        // The fee sent with the transfer is the last computed payFeeLive, or "0" when no fee has
        // been computed.
        return repo.sendTransfer(coinId,receiverId,amount,coinName,remark, payPassword,payFeeLive.value ?:"0")
            .observe { }
            .observeError {
                // These three error codes are passed to the screen through liveTransferError;
                // every other error is shown as a toast.
                if (it.code == "200001" || it.code == "200004" || it.code == "500001") {
                    liveTransferError.value = it.code
                } else {
                    toast(it)
                }
            }
    }

    /**
     * Fee value
     */
    fun getFee(coinId: String): ActionLive<CoinFee> {
        return repo.getCoinFee(coinId,2).apply {
            observe {
                feeLive.value = it.coinName
                // feeLive gets the coin name and coinNameLive gets the fee value. Both are set
                // before feeTypeLive, whose observer recomputes the fee from them.
                coinNameLive.value = it.feeInner
                feeTypeLive.value = it.type
            }.observeError {
                toast(it)
            }
        }
    }

    /**
     * Transfer value
     */
    fun totalAmount(): String {
        // With no input, the amount defaults to "0.0000" and the fee to "0", and add4 adds the two
        // as decimal strings.
        val amountValue = inputAmountLive.value ?: "0.0000"
        return ArithUtil.add4(amountValue, payFeeLive.value ?: "0")
    }
}
