/*
 * Holds the state for a withdrawal form in which a user picks a coin and a bank card, types an
 * amount and confirms it with a password. getConfig supplies the coin list, the first coin's time
 * limit and the default bank card. Selecting a coin or editing the amount recomputes the fee into
 * liveAmount. refreshAmount then derives the net amount and its value at the coin's unit price
 * into formatted display strings. inputAmount checks limits against those derived values before
 * raising liveConfirm, and applyWithdrawal submits them, publishing the result or routing specific
 * error codes.
 */
package lxtx.im.design.viewModel.wallet

import android.app.Activity
import android.content.Intent
import android.view.View
import lib.chat.ext.toast
import app.live.ActionLive
import app.live.Live
import lxtx.im.app.R
import lxtx.im.design.repo.wallet.PlatformWithdrawalsRepo
import lxtx.im.design.viewModel.BasePayViewModel
import lxtx.im.extensions.AmountFormatter
import lxtx.im.model.wallet.BankCard
import lxtx.im.model.wallet.SelectCoin
import lxtx.im.model.wallet.TransactionDetails
import lxtx.im.model.wallet.WithdrawConfig
import app.im.util.ArithUtil
import vector.ext.Strings
import vector.util.Res
import app.live.onError
import app.live.onSuccess

class PlatformWithdrawalsViewModel : BasePayViewModel() {

    private val repo = PlatformWithdrawalsRepo()
    val liveConfig = repo.liveConfig
    val liveApply = repo.liveApply
    val liveUnitPrice = Live<String>()
    val liveCoinType = Live<String>()
    val liveInputAmount = Live<String>()
    val liveHintAmount = Live<String>()
    val liveClearView = Live<Int>()
    val liveLimit = Live<String>()
    val liveFee = Live<String>()
    val liveToAccount = Live<String>()
    val liveTotalAmount = Live<String>()
    val liveBankName = Live<String>()
    val liveBankBranch = Live<String>()
    val liveCardNumber = Live<String>()
    val liveConfirm = Live<Boolean>()
    val liveSend = Live<Boolean>()
    /**
     * Holds the computed fee rather than the typed amount; refreshAmount subtracts it and
     * applyWithdrawal sends it as the fee.
     */
    private val liveAmount = Live<String>()
    /**
     * Net amount after the fee, floored at zero; rewritten on every refreshAmount call.
     */
    private var withdrawAmount: String? = null
    /**
     * Net amount times unit price; stays null until refreshAmount first runs, and inputAmount does
     * nothing while it is null.
     */
    private var transactionTotal: String? = null
    val liveTabList = Live<List<SelectCoin>>()
    val liveSelectCoinType = Live<SelectCoin>()
    private val liveSelectBank = Live<BankCard>()
    var liveDuration = Live<Boolean>()
    var liveToDetail = Live<TransactionDetails>()
    var liveTimeRemain = Live<Int>()
    var liveTimeOut = Live<Int>()
    var liveTimeRemainText = Live<String>()
    var liveTimeOutText = Live<String>()

    override fun init() {
        // A coin change resets all coin-dependent labels and re-derives the fee and totals for the
        // amount already typed, because fee rules and unit price differ per coin.
        liveSelectCoinType.observe {
            liveUnitPrice.value = Res.getString2(R.string.wallet_transaction_total_amount).format(it.unitPrice)
            liveCoinType.value = Res.getString2(R.string.wallet_apply_amount).format(it.coinName)
            liveHintAmount.value = Res.getString2(R.string.wallet_currently_available).format(it.availableAmount)
            liveLimit.value = Res.getString2(R.string.wallet_apply_limit).format(it.minMoney, it.maxMoney)
            getFeeValue(it.feeValue ?: "0", liveInputAmount.value ?: "0", it.feeType)
            val input = liveInputAmount.value ?: ""
            // An empty field counts as zero, so the net and total labels still show numbers.
            refreshAmount(if (Strings.isEmpty(input)) "0" else input)
        }
        liveSelectBank.observe {
            liveBankName.value = it.bank
            liveBankBranch.value = it.subbranch
            liveCardNumber.value = it.account
        }
        liveAmount.observe {
            liveFee.value = Res.getString2(R.string.wallet_apply_fee).format(it)
        }
        liveInputAmount.observe {
            // Empty input hides the clear button, disables sending and computes with "0"; any
            // other input is normalised by AmountFormatter first.
            val input = if (Strings.isEmpty(it)) {
                liveClearView.value = View.GONE
                liveSend.value = false
                "0"
            } else {
                liveClearView.value = View.VISIBLE
                liveSend.value = true
                AmountFormatter.format(it)
            }
            // The fee is requested before refreshAmount, which subtracts whatever liveAmount holds
            // when it runs.
            getFeeValue(liveSelectCoinType.value?.feeValue ?: "0", input, liveSelectCoinType.value?.feeType
                    ?: 0)
            refreshAmount(input)
        }
        liveTimeOut.observe { time ->
            if (time == 0) {
                liveTimeRemainText.value = Res.getString2(R.string.wallet_apply_time_out).format()
            } else {
                liveTimeOutText.value = Res.getString2(R.string.wallet_time_unit).format(time)
            }
        }
    }

    private fun refreshAmount(amount: String) {
        // Net equals typed amount minus fee; for example 10 with a fee of 0.5 gives 9.5, while 1
        // with a fee of 2 gives -1, which is clamped to 0.
        withdrawAmount = ArithUtil.sub(amount, liveAmount.value ?: "0")
        if (ArithUtil.compare(withdrawAmount ?: "0", "0") == -1) {
            withdrawAmount = "0"
        }
        liveToAccount.value = Res.getString2(R.string.wallet_apply_arrive_amount).format(withdrawAmount)

        val unitPrice = liveSelectCoinType.value?.unitPrice ?: "0"
        // With unit price 7 and net 9.5 the product is 66.5, passed through ArithUtil with
        // arguments 2 and 1 before display; a missing coin gives a unit price of 0.
        transactionTotal = ArithUtil.multiplyTo(unitPrice, withdrawAmount ?: "0", 2, 1)
        liveTotalAmount.value = Res.getString2(R.string.wallet_transaction_total_amount).format(transactionTotal)
    }

    private fun refreshFee(feeValue: String, amount: String, feeType: Int) {
        when (feeType) {
            1 -> percent(feeValue, amount)
            2 -> fixation(feeValue)
            else -> fixation("0")
        }
    }

    /**
     * Fee as a percentage of the amount, never below the smallest unit.
     */
    private fun percent(feeValue: String, amount: String) {
        if (ArithUtil.compare(feeValue, "0") == 0) {
            liveAmount.value = "0"
        } else {
            val bigDecimal = feeValue.toDouble() * 0.01
            val tempAmount = ArithUtil.multiplyTo(amount, bigDecimal.toString(), 8, 4)
            if (ArithUtil.compare(tempAmount, "0.00000001") == -1) {
                liveAmount.value = "0.00000001"
            } else {
                liveAmount.value = tempAmount
            }
        }
    }

    private fun fixation(feeValue: String) {
        liveAmount.value = AmountFormatter.format(feeValue)
    }

    private fun getFeeValue(feeValue: String, amount: String, feeType: Int) {
        ArithUtil.calculateFee(feeType, feeValue, amount) {
            liveAmount.value = it
        }
    }

    /**
     * Only the first coin's validTime sets the remaining time, divided by 1000, so 300000 becomes
     * 300; a default bank card flows into the bank fields through the liveSelectBank observer, and
     * failures are toasted.
     */
    fun getConfig(): ActionLive<WithdrawConfig> = repo.getConfig().onSuccess {
        it.selectCoinList?.let {
            liveTabList.value = it
            it.firstOrNull()?.let { coin -> liveTimeRemain.value = coin.validTime / 1000 }
        }
        it.defaultBankcard?.let {
            liveSelectBank.value = it
        }
    }.onError { toast(it) }

    fun applyWithdrawal(password: String): ActionLive<TransactionDetails>? {
        // Returns null without a request when no coin or bank card is selected; other missing
        // values are sent as empty strings.
        val type = liveSelectCoinType.value ?: return null
        val selectBank = liveSelectBank.value ?: return null
        // Sends the typed amount, not the net amount, alongside the total and the fee.
        return repo.applyWithdrawals(type.coinId
                ?: "", selectBank.bankcardId ?: "", liveInputAmount.value
                ?: "", transactionTotal ?: "", liveAmount.value ?: "", password)
                .onSuccess {
                    liveToDetail.value = it
                }
                .onError {
                    // Code 500001 posts the server message, 200001 asks the user to set a payment
                    // password, and any other error is toasted.
                    when (it.code) {
                        "500001" -> {
                            this@PlatformWithdrawalsViewModel.liveErrorMessage.postValue(it.message)
                        }
                        "200001" -> this@PlatformWithdrawalsViewModel.liveSetPayPassword.value = true
                        else -> toast(it)
                    }
                }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    1009 -> {
                        if (data != null) {
                            // A missing extra or one that is not a BankCard sets the selection to
                            // null.
                            val result = data.getSerializableExtra("result") as? BankCard
                            liveSelectBank.value = result
                        }
                    }
                }
            }
        }
    }

    /**
     * 校验申请提币
     */
    fun inputAmount() {
        // Checks run in a fixed order and stop at the first failure: missing data returns
        // silently, then the time limit, then the minimum, then the maximum, then the balance.
        val amount = liveInputAmount.value
        val minMoney = liveSelectCoinType.value?.minMoney
        val maxMoney = liveSelectCoinType.value?.maxMoney
        val available = liveSelectCoinType.value?.availableAmount
        if (transactionTotal == null || minMoney == null || maxMoney == null || amount == null || available == null) {
            return
        }
        // An unset countdown counts as zero, so it also raises liveDuration.
        if ((liveTimeOut.value ?: 0) == 0) {
            liveDuration.value = true
            return
        }
        // The limits apply to the total at unit price, not the coin amount; with a minimum of 100,
        // a total of 66.5 compares as -1 and shows the minimum message.
        if (ArithUtil.compare(transactionTotal ?: "0", minMoney) == -1) {
            liveMessage.postValue(Res.getString2(R.string.wallet_transaction_min_amount))
            return
        }
        if (ArithUtil.compare(transactionTotal ?: "0", maxMoney) == 1) {
            liveMessage.postValue(Res.getString2(R.string.wallet_transaction_max_amount))
            return
        }
        // The balance check compares the raw typed amount, including the fee, with the available
        // amount.
        if (ArithUtil.compare(amount, available) == 1) {
            liveMessage.postValue(Res.getString2(R.string.wallet_transaction_less_amount))
            return
        }
        liveConfirm.value = true
    }
}
