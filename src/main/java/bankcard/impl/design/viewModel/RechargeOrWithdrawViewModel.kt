/*
 * The setters store the card id, both balances and the currency. onAmountChanged trims input and
 * posts the trimmed text and cursor position. confirm compares an amount with the balance that
 * applies to its type and posts the outcome to balanceEnough. submit sends the request through the
 * repo, and both loadBalance and submit toast their errors here.
 */
package bankcard.impl.design.viewModel

import bankcard.impl.design.repo.RechargeOrWithdrawRepo
import bankcard.impl.design.ui.activity.RechargeOrWithdrawActivity
import bankcard.impl.model.BankCardBalance
import lib.chat.ext.toast
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseViewModel
import app.live.ActionLive
import app.live.Live
import app.live.onError

/**
 * desc: 充值与提现. Holds the loaded balances, checks the typed amount against them and submits.
 */
class RechargeOrWithdrawViewModel : BaseViewModel() {

    private val repo = RechargeOrWithdrawRepo()

    private val liveAmount = Live<String>()
    private val liveSelection = Live<Int>()
    private val liveBalanceOrFee = Live<String>()
    private val liveBalanceEnough = Live<Boolean>()

    /**
     * Fallback card id for submit when the id passed to it is empty.
     */
    private var bankCardId = ""
    /**
     * Both balances start at 0.0, so before the setters run, any positive amount counts as not
     * enough.
     */
    private var accountBalance = 0.0
    private var availableBalance = 0.0
    private var currency = ""

    fun amount(): Live<String> = liveAmount

    fun selection(): Live<Int> = liveSelection

    /**
     * Text of the account balance or withdrawal fee line; the backend gives no fee, so nothing is
     * posted until it does and the text set by the screen stays.
     */
    fun balanceOrFee(): Live<String> = liveBalanceOrFee

    fun balanceEnough(): Live<Boolean> = liveBalanceEnough

    fun balance(): Live<BankCardBalance> = repo.balance

    fun result(): Live<Code> = repo.rechargeOrWithdraw

    fun setBankCardId(id: String) {
        bankCardId = id
    }

    fun setAccountBalance(balance: Double) {
        accountBalance = balance
    }

    fun setAvailableBalance(balance: Double) {
        availableBalance = balance
    }

    fun setCurrency(currency: String) {
        this.currency = currency
    }

    fun currencyUnit(): String = currency

    fun loadBalance(cardId: String): ActionLive<BankCardBalance> = repo.balance(cardId).onError { toast(it) }

    /**
     * Keeps at most two decimals: a longer input is cut back and the cursor put at its end.
     */
    fun onAmountChanged(text: String, type: Int) {
        val dot = text.indexOf('.')
        // Example: "12.345" has its dot at 2 and a length of 6, which leaves 3 decimals, so it is
        // cut to "12.34" and the cursor goes to 5. Input with two or fewer decimals posts nothing.
        if (dot >= 0 && text.length - dot - 1 > DECIMALS) {
            val cut = text.substring(0, dot + DECIMALS + 1)
            liveAmount.setValue(cut)
            liveSelection.setValue(cut.length)
        }
    }

    /**
     * A recharge is paid from the account balance, a withdrawal from the card's available
     * balance; an empty or zero amount does nothing.
     */
    fun confirm(type: Int, text: String) {
        // Text that does not parse, such as an empty field, returns without posting, so observers
        // keep their last value.
        val amount = text.toDoubleOrNull() ?: return
        if (amount <= 0) return
        val limit = if (type == RechargeOrWithdrawActivity.RECHARGE) accountBalance else availableBalance
        // An amount equal to the limit passes: 50 against a balance of 50 posts true.
        liveBalanceEnough.setValue(amount <= limit)
    }

    /**
     * An empty cardId falls back to the id given by setBankCardId.
     */
    fun submit(amount: String, cardId: String, pwd: String, type: Int): ActionLive<Code> =
        repo.rechargeOrWithdraw(amount, cardId.ifEmpty { bankCardId }, pwd, type).onError { toast(it) }

    companion object {
        private const val DECIMALS = 2
    }
}
