/*
 * setInfo(scanResult) runs last. It fills PaymentViewModel, whose live values drive every text,
 * visibility and enabled state through the bindings set up before it. The coin dialog gets its
 * list from liveAssetList and passes a picked coin to onChooseAsset. A coin that needs a rate
 * comes back on liveRequestRate. Pay only raises livePayDialog, and the typed password arrives in
 * getPassword. A paid result on livePay opens PaymentSuccessActivity, sets RESULT_OK and finishes.
 */
package lxtx.im.design.ui.activity.wallet

import android.app.Activity
import android.graphics.Color
import android.widget.EditText
import android.widget.TextView
import app.im.util.NavBarUtil
import app.live.bindEditText
import app.live.bindEnabled
import app.live.bindText
import app.live.bindVisible
import app.live.observe
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lib.chat.ui.dialog.BaseDialog
import lxtx.im.app.R
import lxtx.im.design.ui.activity.BasePayActivity
import lxtx.im.design.ui.dialog.ChoiceMoneyDialog
import lxtx.im.design.viewModel.wallet.PaymentViewModel
import lxtx.im.model.ScanResult
import vector.ext.bind.bindView
import vector.ext.ui.setOnClick
import vector.util.StatusBarUtil

/**
 * Pays the receipt code that was scanned (ScanActivity): the payee, the amount asked (or one to
 * type), the coin to pay with and its exchange rate, an optional remark; paying asks for the pay
 * password. A paid receipt finishes the screen with RESULT_OK.
 */
@Creator
class PaymentActivity : BasePayActivity<PaymentViewModel>() {

    @Arg
    lateinit var scanResult: ScanResult

    private val tvName: TextView by bindView(R.id.payment_tv_name)
    private val tvReceiptAmount: TextView by bindView(R.id.payment_tv_receipt_amount)
    private val tvReceiptRemarks: TextView by bindView(R.id.payment_tv_receipt_remarks)
    private val tvPayCoin: TextView by bindView(R.id.payment_tv_pay_coin)
    private val tvPayAmount: TextView by bindView(R.id.payment_tv_pay_amount)
    private val etPayAmount: EditText by bindView(R.id.payment_et_pay_amount)
    private val tvExchangeRate: TextView by bindView(R.id.payment_tv_exchange_rate)
    private val tvRechargeTip: TextView by bindView(R.id.payment_tv_recharge_tip)
    private val tvRecharge: TextView by bindView(R.id.payment_tv_recharge)
    private val etRemarks: EditText by bindView(R.id.payment_et_remarks)
    private val tvPay: TextView by bindView(R.id.payment_tv_pay)

    /**
     * Built on first use; a liveAssetList value arriving earlier builds it then, so the coins are
     * set before the dialog is shown.
     */
    private val coinDialog by lazy {
        ChoiceMoneyDialog(this).apply {
            setOnCoinPicked { coin ->
                viewModel.onChooseAsset(coin)
                dismiss()
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_payment

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar, R.string.payment_management_title)
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        tvName.bindText(viewModel.liveName)
        tvReceiptAmount.bindText(viewModel.liveReceiptAmountWithCoin)
        // The fixed receipt amount and the pay amount share liveAmountVisible; the typed amount
        // has its own liveInputVisible.
        tvReceiptAmount.bindVisible(viewModel.liveAmountVisible)
        tvReceiptRemarks.bindText(viewModel.liveReceiptRemarks)
        tvPayCoin.bindText(viewModel.livePayCoinName)
        tvPayAmount.bindText(viewModel.livePayAmount)
        tvPayAmount.bindVisible(viewModel.liveAmountVisible)
        etPayAmount.bindEditText(viewModel.liveInputPayAmount)
        etPayAmount.bindVisible(viewModel.liveInputVisible)
        tvExchangeRate.bindText(viewModel.liveExchangeRate)
        tvExchangeRate.bindVisible(viewModel.liveExchangeRateVisible)
        // Tip and button share one visibility; their texts come as a pair from liveRecharge, first
        // for the tip and second for the button.
        tvRechargeTip.bindVisible(viewModel.liveRechargeVisible)
        tvRecharge.bindVisible(viewModel.liveRechargeVisible)
        tvRecharge.bindEnabled(viewModel.liveRechargeEnable)
        etRemarks.bindEditText(viewModel.liveAddPayRemarks)
        tvPay.bindEnabled(viewModel.livePayEnable)

        viewModel.liveAssetList.observe(this) { coinDialog.setCoins(it) }
        viewModel.liveRecharge.observe(this) {
            tvRechargeTip.text = it.first
            tvRecharge.text = it.second
        }
        // A coin to pay in another currency needs the current rate first.
        // getRate and pay start their requests themselves.
        viewModel.liveRequestRate.observe(this) { viewModel.getRate(it).withLoading(this) }
        viewModel.livePay.observe(this) {
            // The success screen is started before this one finishes, so it takes this screen's
            // place.
            PaymentSuccessActivityCreator.create(it).get(this)
            setResult(Activity.RESULT_OK)
            finish()
        }

        tvPayCoin.setOnClick { coinDialog.show() }
        tvRecharge.setOnClick { RechargeActivityCreator.create(null, null, null).start(this) }
        // Only raises livePayDialog; the password typed in the dialog comes back through
        // getPassword.
        tvPay.setOnClick { viewModel.livePayDialog.value = true }

        // Called after every binding and observer is in place, so the values it sets reach the
        // views.
        viewModel.setInfo(scanResult)
    }

    /**
     * pay starts its own request; withLoading shows progress while it runs.
     */
    override fun getPassword(password: String, checked: Boolean) {
        viewModel.pay(password).withLoading(this)
    }

    override fun initPayDialogData(dialog: BaseDialog) {}

    override fun payPwdDialogType(): Int = 0
}
