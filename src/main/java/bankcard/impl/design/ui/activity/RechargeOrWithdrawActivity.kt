/*
 * Drives one screen that moves money between a bank card and the user's balance, recharging or
 * withdrawing depending on the `type` argument. setViews wires the input, binds view model data
 * and starts loadBalance(cardId), whose result fills the labels and is copied back into the view
 * model for later checks. Typing reports each amount to the view model, and Confirm asks it
 * whether the balance is enough. A yes opens the password dialog, whose password triggers submit,
 * and a result shows a success dialog.
 */
package bankcard.impl.design.ui.activity

import android.graphics.Color
import android.widget.EditText
import android.widget.TextView
import bankcard.impl.R
import bankcard.impl.design.viewModel.RechargeOrWithdrawViewModel
import bankcard.impl.ext.addAfterTextChanged
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import inject.annotation.route.Route
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseActivity
import lib.chat.ui.dialog.CommonGreenDialog
import lib.chat.ui.dialog.InputPwdDialog
import app.live.bindText
import vector.ext.bind.bindView
import vector.ext.toast
import vector.ext.ui.hide
import vector.ext.ui.onClick
import vector.fit.DensityConverter
import vector.util.Res
import vector.util.StatusBarUtil

@Route(path = "/bank_card/recharge/withdraw")
@Creator
class RechargeOrWithdrawActivity : BaseActivity<RechargeOrWithdrawViewModel>() {

    /**
     * Every branch below tests only `type == RECHARGE`, so any other value, not only WITHDRAW,
     * takes the withdraw path.
     */
    companion object {
        //充值
        const val RECHARGE = 1
        //提现
        const val WITHDRAW = 2
    }

    /**
     * Used by both loadBalance and submit. The empty default is passed on unchanged if the caller
     * sets no card.
     */
    @Arg
    var cardId = ""

    //充值  提现
    @Arg
    var type = RECHARGE

    var pwd = ""

    private val tvBankCardName: TextView by bindView(R.id.recharge_or_withdraw_tv_bank_card_name)
    private val tvAvailableBalanceAmount: TextView by bindView(R.id.recharge_or_withdraw_tv_available_balance_amount)
    private val tvAvailableBalanceCurrency: TextView by bindView(R.id.recharge_or_withdraw_tv_available_balance_currency)
    private val et: EditText by bindView(R.id.recharge_or_withdraw_et)
    private val tvAccountBalanceOrHandlingFee: TextView by bindView(R.id.recharge_or_withdraw_tv_account_balance_or_handling_fee)
    private val tvAccountBalanceAmount: TextView by bindView(R.id.recharge_or_withdraw_tv_account_balance_amount)
    private val tvAccountBalanceCurrency: TextView by bindView(R.id.recharge_or_withdraw_tv_account_balance_currency)
    private val tvReceiptOrPayAccount: TextView by bindView(R.id.recharge_or_withdraw_tv_receipt_or_pay_account)
    private val tvConfirm: TextView by bindView(R.id.recharge_or_withdraw_tv_confirm)

    override val layoutId: Int
        get() = R.layout.bank_card_activity_recharge_or_withdraw

    /**
     * Title text is chosen from type once, when the nav bar is built.
     */
    override fun initNavBar() {
        navBar2.setBackgroundColor(Color.WHITE)

        addNavBarBlackBackIcon()
        navBar2.mid.addText(if (type == RECHARGE) R.string.bank_card_recharge else R.string.bank_card_withdraw,
            R.color.text_title, bold = true)

        //右侧充值记录  提现记录
        navBar2.right.addText(R.string.bank_card_history, R.color.text_title, DensityConverter.dp(15)) {
            // Opens the history screen without passing the card id or the type.
            BankCardBillDetailActivityCreator.create().get(this)
        }
    }

    override fun setViews() {
        //状态栏背景
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)

        //确定按钮
        tvConfirm.onClick {
            // The view model receives the raw text, and its answer comes back through
            // balanceEnough(), observed in observe().
            viewModel.confirm(type, et.text.toString())
        }

        //判断充值 提现确定按钮是否可用
        et.addAfterTextChanged {
            // A null Editable is skipped. Any non-empty text enables Confirm, so "0" or "." does
            // too, because only the length is checked here.
            it?.toString()?.run {
                tvConfirm.setEnabled(length > 0)
                viewModel.onAmountChanged(this, type)
            }
        }

        // Besides the listener above feeding edits in, the field also shows viewModel.amount(),
        // and selection() places the cursor.
        et.bindText(viewModel.amount())

        // This label is bound to balanceOrFee(), but the balance observer also sets its text, so
        // whichever updates last is what shows.
        tvAccountBalanceOrHandlingFee.bindText(viewModel.balanceOrFee())

        //监听数据
        observe()

        // Observers are registered before loading starts. Failure and retry go through the
        // view-state handling, and retry() repeats this same call.
        viewModel.loadBalance(cardId).withViewState(this)
    }

    override fun retry() {
        viewModel.loadBalance(cardId).withViewState(this)
    }

    /**
     * Built once on first show, so the title and content keep the type of that moment; the amount
     * line is set again before each show, and the submit callback reads the input text again when
     * the password is finished.
     */
    private val dialog: InputPwdDialog by lazy {
        InputPwdDialog(this)
            .title(R.string.bank_card_input_pay_pwd)
            .content(if (type == RECHARGE) R.string.bank_card_recharge else R.string.bank_card_withdraw)
            .number(et.text.toString() + viewModel.currencyUnit())
            .onInputFinish { pwd ->
                viewModel.submit(et.text.toString(), cardId, pwd, type).withLoading(this)
            }
    }

    private fun observe() {
        viewModel.selection().observe(this) {
            et.setSelection(it)
        }

        //是否需要弹窗密码输入
        viewModel.balanceEnough().observe(this) {
            // The amount line is refreshed from the current text before each show, since the lazy
            // dialog built it only once.
            if (it) {
                dialog.number(et.text.toString() + viewModel.currencyUnit())
                dialog.show()
            } else {
                // A false answer only shows a toast; no request is sent.
                toast(R.string.bank_card_lack_of_balance)
            }
        }

        // Copies the card id, both balances and the currency into the view model, which later
        // checks amounts against them and supplies currencyUnit() for the dialog.
        viewModel.balance().observe(this) {data ->
            viewModel.setBankCardId(data.bankCardId)

            //银行卡名字
            tvBankCardName.text = data.bankCardName

            //银行卡余额
            tvAvailableBalanceAmount.text = data.availableBalance.toString()
            tvAvailableBalanceCurrency.text = data.currency

            viewModel.setAccountBalance(data.accountBalance)
            viewModel.setAvailableBalance(data.availableBalance)
            viewModel.setCurrency(data.currency)

            // Hint and label texts follow type. Withdraw hides the account balance amount and
            // currency views.
            if (type == RECHARGE) {
                et.hint = Res.getString2(R.string.bank_card_input_recharge_amount)
                tvAccountBalanceOrHandlingFee.text = Res.getString2(R.string.bank_card_account_balance)
                tvReceiptOrPayAccount.text = Res.getString2(R.string.bank_card_payment_account)
            } else {
                //账户余额
                tvAccountBalanceAmount.hide()
                tvAccountBalanceCurrency.hide()
                // Fills the hint's placeholders with the available balance and currency, e.g.
                // 100.0 and USD, as strings.
                et.hint = String.format(Res.getString2(R.string.bank_card_can_be_transferred_out), data.availableBalance.toString(), data.currency)
                // The fee starts as the literal "0" until balanceOrFee() supplies another value.
                tvAccountBalanceOrHandlingFee.text = String.format(Res.getString2(R.string.bank_card_transferred_out_handling_fee), "0")
                tvReceiptOrPayAccount.text = Res.getString2(R.string.bank_card_receipt_account)
            }
        }

        //充值提现请求成功后，弹出成功提示
        viewModel.result().observe(this) {
            // The emitted value is not read. Every emission builds and shows a new success dialog
            // whose text depends on type.
            val resId = if (type == RECHARGE) R.string.bank_card_recharge_success else R.string.bank_card_withdraw_success
            val drawableId = R.drawable.bank_card_ic_success
            CommonGreenDialog.create(this) {
                addImage(drawableId)
                addTextRes(resId, padding = 3)
                addButtonRes(R.string.confirm)
            }.show()
        }
    }

}
