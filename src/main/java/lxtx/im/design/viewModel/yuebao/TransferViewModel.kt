/*
 * Backs a transfer screen for one coin. loadBalance fetches the usable balance and fee, keeps them
 * in balance and fee, and fills the labels. The amount observer set in init enables confirm for
 * any positive number. checkAmount compares the amount with balance before raising liveConfirm,
 * and transfer sends the amount with the stored fee, so both depend on loadBalance having
 * succeeded first. Until then balance is "0" and fee is empty.
 */
package lxtx.im.design.viewModel.yuebao

import android.view.View
import lib.chat.ext.plusSpace
import lib.chat.ext.toast
import app.live.Live
import lxtx.im.app.R
import lxtx.im.design.repo.balance.PaymentDetailsRepo
import lxtx.im.design.viewModel.BasePayViewModel
import app.im.util.ArithUtil
import vector.ext.Strings
import vector.util.DateUtil
import vector.util.Res
import app.live.onFailure
import app.live.onSuccess

class TransferViewModel : BasePayViewModel() {

    private val repo = PaymentDetailsRepo()

    val liveBalance = repo.liveBalance

    val liveTransfer = repo.liveTransfer

    val liveEditTextHint = Live<String>()

    val liveAmount = Live<String>()

    val liveConfirm = Live<Boolean>()

    val liveEarningTime = Live<String>()

    val liveConfirmEnable = Live<Boolean>()

    val liveConfirmText = Live<String>()

    val liveFee = Live<String>()

    val liveAllVisible = Live<Int>()

    val liveEarningTimeVisible = Live<Int>()

    val liveTransferName = Live<String>()

    var balance = "0"

    var fee = ""

    override fun init() {
        liveAmount.observe {
            // A blank field or a lone "." counts as zero, so confirm stays disabled, while "0.5"
            // passes because it is numeric and compares above "0".
            val amount = if (Strings.isBlank(it) || it == ".") "0" else it
            liveConfirmEnable.value = Strings.isNumeric(amount) && ArithUtil.compare(amount, "0") == 1
        }
    }

    fun loadBalance(coinId: String, type: Int) = repo.getBalance(coinId, type)
            .onSuccess {
                this.balance = it.leftAmount
                this.fee = it.fee
                liveTransferName.value = "${Res.getString2(R.string.wallet_asset_usable)}${it.leftAmount}".plusSpace(it.coinName)
                liveFee.value = Res.getString2(R.string.balance_transfer_fee).format(it.fee.plusSpace(it.coinName))
                // Type 1 uses the transfer-in hint, hides liveAllVisible's view and shows the
                // formatted earnings date. Types 2 and 3 set identical hint, visibility and
                // confirm text. Any other type fills only the name and fee labels.
                when (type) {
                    1 -> {
                        liveEditTextHint.value = Res.getString2(R.string.balance_transfer_into_amount)
                        liveAllVisible.value = View.GONE
                        liveEarningTimeVisible.value = View.VISIBLE
                        liveEarningTime.value = Res.getString2(R.string.balance_transfer_earnings_time).format(DateUtil.format(it.updateEarningsTime, "yyyy-MM-dd"))
                        liveConfirmText.value = Res.getString2(R.string.balance_transfer_confirm_to)
                    }
                    2 -> {
                        liveEditTextHint.value = Res.getString2(R.string.balance_transfer_amount)
                        liveAllVisible.value = View.VISIBLE
                        liveConfirmText.value = Res.getString2(R.string.balance_transfer_confirm)
                    }
                    3 -> {
                        liveEditTextHint.value = Res.getString2(R.string.balance_transfer_amount)
                        liveAllVisible.value = View.VISIBLE
                        liveConfirmText.value = Res.getString2(R.string.balance_transfer_confirm)
                    }
                }
            }
            .onFailure {
                toast(it)
            }

    /**
     * Checks the entered amount against the available balance before confirming.
     */
    fun checkAmount() {
        val amount = liveAmount.value ?: ""
        val curAmount = if (Strings.isBlank(amount)) "0" else amount
        // A blank balance is written back as "0" so the comparison always has a number.
        if (Strings.isBlank(balance)) balance = "0"
        // An amount above the balance, for example 12 against 10, only posts a toast. An equal or
        // smaller amount sets liveConfirm to true.
        if (ArithUtil.compare(curAmount, balance) == 1) {
            liveToast().value = Res.getString2(R.string.balance_transfer_available_balance)
        } else {
            liveConfirm.value = true
        }
    }

    fun transfer(coinId: String, type: Int, password: String) =
            repo.transfer(liveAmount.value ?: "", coinId, type, password, fee)
                    .onFailure {
                        toast(it)
                    }
}
