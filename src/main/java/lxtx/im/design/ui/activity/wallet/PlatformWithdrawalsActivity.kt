/*
 * Drives a withdrawal form from PlatformWithdrawalsViewModel. Bindings made first show the price,
 * limit, fee, amounts, bank card and remaining time; loadConfig then requests the settings. The
 * first coin of liveTabList becomes the selection, and pickCoin can change it. A price lifetime on
 * liveTimeRemain starts a CountDownTimer that writes seconds into liveTimeOut, and liveDuration
 * triggers a reload. Send goes through inputAmount, and liveConfirm raises the password dialog.
 * The password reaches applyWithdrawal, and liveToDetail opens the bill and closes the form.
 */
package lxtx.im.design.ui.activity.wallet

import android.graphics.Color
import android.os.CountDownTimer
import android.support.v7.app.AlertDialog
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.im.util.NavBarUtil
import app.live.bindEditText
import app.live.bindEnabled
import app.live.bindText
import app.live.bindVisible
import app.live.observe
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lib.chat.ext.withViewState
import lib.chat.ui.dialog.BaseDialog
import lxtx.im.app.R
import lxtx.im.design.ui.activity.BasePayActivity
import lxtx.im.design.viewModel.wallet.PlatformWithdrawalsViewModel
import vector.ext.bind.bindView
import vector.ext.ui.setOnClick
import vector.util.StatusBarUtil

/**
 * Withdrawal by the platform to the default bank card: pick a coin, type the amount; the fee, the
 * amount that arrives and its value are worked out as it is typed. The coin's price holds for
 * validTime: a countdown runs, and when it ends the settings are loaded again. Applying asks for
 * the pay password and opens the new bill.
 */
@Creator
class PlatformWithdrawalsActivity : BasePayActivity<PlatformWithdrawalsViewModel>() {

    private val tvCoin: TextView by bindView(R.id.platform_withdrawals_tv_coin)
    private val tvUnitPrice: TextView by bindView(R.id.platform_withdrawals_tv_unit_price)
    private val tvCoinType: TextView by bindView(R.id.platform_withdrawals_tv_coin_type)
    private val etAmount: EditText by bindView(R.id.platform_withdrawals_et_amount)
    private val ivClear: ImageView by bindView(R.id.platform_withdrawals_iv_clear)
    private val tvLimit: TextView by bindView(R.id.platform_withdrawals_tv_limit)
    private val tvFee: TextView by bindView(R.id.platform_withdrawals_tv_fee)
    private val tvToAccount: TextView by bindView(R.id.platform_withdrawals_tv_to_account)
    private val tvTotal: TextView by bindView(R.id.platform_withdrawals_tv_total)
    private val tvBankName: TextView by bindView(R.id.platform_withdrawals_tv_bank_name)
    private val tvBankBranch: TextView by bindView(R.id.platform_withdrawals_tv_bank_branch)
    private val tvCardNumber: TextView by bindView(R.id.platform_withdrawals_tv_card_number)
    private val tvTime: TextView by bindView(R.id.platform_withdrawals_tv_time)
    private val tvSend: TextView by bindView(R.id.platform_withdrawals_tv_send)

    /**
     * Only one countdown runs at a time: the previous one is cancelled before a new one starts,
     * and again in onDestroy.
     */
    private var timer: CountDownTimer? = null

    override val layoutId: Int
        get() = R.layout.activity_platform_withdrawals

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar, R.string.wallet_home_withdrawal)
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        tvUnitPrice.bindText(viewModel.liveUnitPrice)
        tvCoinType.bindText(viewModel.liveCoinType)
        etAmount.bindEditText(viewModel.liveInputAmount)
        viewModel.liveHintAmount.observe(this) { etAmount.hint = it }
        ivClear.bindVisible(viewModel.liveClearView)
        tvLimit.bindText(viewModel.liveLimit)
        tvFee.bindText(viewModel.liveFee)
        tvToAccount.bindText(viewModel.liveToAccount)
        tvTotal.bindText(viewModel.liveTotalAmount)
        tvBankName.bindText(viewModel.liveBankName)
        tvBankBranch.bindText(viewModel.liveBankBranch)
        tvCardNumber.bindText(viewModel.liveCardNumber)
        // tvTime is fed both by the bound liveTimeOutText and by liveTimeRemainText, and whichever
        // sets it last is shown.
        tvTime.bindText(viewModel.liveTimeOutText)
        viewModel.liveTimeRemainText.observe(this) { tvTime.text = it }
        tvSend.bindEnabled(viewModel.liveSend)

        // Every new coin list selects its first coin again, replacing a coin picked earlier; an
        // empty list leaves the selection as it was.
        viewModel.liveTabList.observe(this) { coins ->
            coins.firstOrNull()?.let { viewModel.liveSelectCoinType.value = it }
        }
        viewModel.liveSelectCoinType.observe(this) { tvCoin.text = it.coinName }
        viewModel.liveTimeRemain.observe(this) { startCountDown(it) }
        // The price ran out: load the settings (and a new price) again.
        viewModel.liveDuration.observe(this) { loadConfig() }
        // Send only calls inputAmount; the password dialog opens when the view model answers on
        // liveConfirm.
        viewModel.liveConfirm.observe(this) { viewModel.livePayDialog.value = true }
        viewModel.liveToDetail.observe(this) {
            BillDetailsActivityCreator.create(it).get(this)
            // The form finishes after the bill opens, so Back from the bill skips it.
            finish()
        }

        tvCoin.setOnClick { pickCoin() }
        ivClear.setOnClick { etAmount.setText("") }
        tvSend.setOnClick { viewModel.inputAmount() }
        loadConfig()
    }

    // getConfig and applyWithdrawal start their requests themselves.
    private fun loadConfig() {
        viewModel.getConfig().withViewState(this)
    }

    private fun pickCoin() {
        // Before the coin list has loaded, the tap does nothing.
        val coins = viewModel.liveTabList.value ?: return
        // The tapped index matches coins, because the names are listed in the same order.
        AlertDialog.Builder(this)
                .setItems(coins.map { it.coinName }.toTypedArray()) { _, which ->
                    viewModel.liveSelectCoinType.value = coins[which]
                }
                .show()
    }

    // Counts the price's seconds down into liveTimeOut, ending at 0.
    private fun startCountDown(seconds: Int) {
        timer?.cancel()
        // The full count is set before the timer starts, so the time shows without waiting for the
        // first tick.
        viewModel.liveTimeOut.value = seconds
        // For example, 30 seconds makes a 30000 ms timer ticking each second; onTick rounds down,
        // so 28998 ms left shows as 28.
        timer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                viewModel.liveTimeOut.value = (millisUntilFinished / 1000).toInt()
            }

            override fun onFinish() {
                // onFinish writes 0 itself, since the last tick may have left a positive value.
                viewModel.liveTimeOut.value = 0
            }
        }.start()
    }

    override fun onDestroy() {
        // Cancelling here stops ticks from writing into the view model after the screen is gone.
        timer?.cancel()
        super.onDestroy()
    }

    override fun getPassword(password: String, checked: Boolean) {
        // A null return sends no request.
        viewModel.applyWithdrawal(password)?.withLoading(this)
    }

    override fun initPayDialogData(dialog: BaseDialog) {}

    override fun payPwdDialogType(): Int = 0
}
