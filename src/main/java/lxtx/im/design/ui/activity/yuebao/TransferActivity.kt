/*
 * Lets the user transfer an amount of one coin, with the direction and title chosen by
 * transferType. setViews loads the balance for coinId, two-way binds the amount field, and binds
 * the labels and confirm state to the view model's LiveData. Confirming asks the view model to
 * check the amount; the liveConfirm observer then opens the pay dialog. The password from that
 * dialog starts the transfer, and on success the activity opens the result screen and finishes.
 */
package lxtx.im.design.ui.activity.yuebao

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.widget.EditText
import android.widget.TextView
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.formatInput
import lib.chat.ext.plusSpace
import lib.chat.ext.withLoading
import lib.chat.ext.withViewState
import lib.chat.ui.dialog.BaseDialog
import app.live.bindEditText
import app.live.bindEnabled
import app.live.bindText
import app.live.bindVisibility
import lxtx.im.app.R
import lxtx.im.design.ui.activity.BasePayActivity
import lxtx.im.design.ui.dialog.JoinGameDialog
import lxtx.im.design.viewModel.yuebao.TransferViewModel
import lxtx.im.extensions.formatHMS
import vector.ext.bind.bind
import vector.ext.ui.onClick
import vector.fit.DensityConverter
import vector.util.Res
import vector.util.StatusBarUtil
import app.live.onResult

@Creator
class TransferActivity : BasePayActivity<TransferViewModel>() {

    @Arg
    var transferType: Int = 1

    @Arg
    var coinId: String = ""

    @Arg
    var coinName = ""

    private val tvTransferName by bind<TextView>(R.id.transfer_tv_type_name)
    private val etAmount by bind<EditText>(R.id.transfer_et_amount)
    private val tvAll by bind<TextView>(R.id.transfer_tv_all)
    private val tvEarningTime by bind<TextView>(R.id.transfer_tv_earning_time)
    private val tvConfirm by bind<TextView>(R.id.transfer_tv_confirm)
    private val tvFee by bind<TextView>(R.id.transfer_tv_fee)

    override fun initNavBar() {
        navBar2.setBackgroundColor(Color.WHITE)
        addNavBarBlackBackIcon()
        val title = when (transferType) {
            1 -> Res.getString2(R.string.balance_payment_details_filter_into)
            2 -> Res.getString2(R.string.balance_transfer_into)
            3 -> Res.getString2(R.string.balance_transfer_principal)
            else -> Res.getString2(R.string.balance_payment_details_filter_into)
        }
        navBar2.mid.addText(title, R.color.text_title, DensityConverter.dp2px(18), bold = true)
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        loadBalance()
        bindViewModel()
        tvAll.onClick {
            // Writes the formatted full balance into liveAmount instead of the EditText; the
            // two-way binding then fills the field, and the cursor moves to the end of the text.
            viewModel.liveAmount.value = viewModel.balance.formatHMS()
            etAmount.setSelection(etAmount.text.length)
        }
        tvConfirm.onClick {
            // Nothing opens here; the pay dialog is raised only from the liveConfirm observer
            // below.
            viewModel.checkAmount()
        }
        viewModel.liveConfirm.observe {
            viewModel.payDialogEvent().value = true
        }
        viewModel.liveBalance.observe(this)
        viewModel.liveTransfer.observe(this)
    }

    /**
     * Reloading the balance is the retry action because that request is the one tied to the
     * screen's view state.
     */
    override fun retry() {
        loadBalance()
    }

    override fun initPayDialogData(dialog: BaseDialog) {
        // Only a JoinGameDialog receives the transfer details; if liveAmount is null, an empty
        // amount is passed instead.
        if (dialog is JoinGameDialog) {
            dialog.setTransferInfo(transferType, viewModel.liveAmount.value ?: "", viewModel.fee, coinName)
        }
    }

    /**
     * The checked flag is ignored; only the password reaches the transfer request.
     */
    override fun getPassword(password: String, checked: Boolean) {
        transfer(password)
    }

    private fun bindViewModel() {
        tvTransferName.bindText(viewModel.liveEditTextHint)
        etAmount.formatInput(20, 2)
        etAmount.bindEditText(viewModel.liveAmount)
        tvAll.bindVisibility(viewModel.liveAllVisible)
        tvEarningTime.bindText(viewModel.liveEarningTime)
        tvEarningTime.bindVisibility(viewModel.liveEarningTimeVisible)
        tvConfirm.bindEnabled(viewModel.liveConfirmEnable)
        viewModel.liveTransferName.observe {
            val string = SpannableString(it)
            // The flag false makes the span size be read as pixels, so the hint is 17dp after
            // dp2px conversion, whatever the field's own text size is.
            string.setSpan(AbsoluteSizeSpan(DensityConverter.dp2px(17), false), 0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            etAmount.hint = SpannableString(string)
        }
        tvConfirm.bindText(viewModel.liveConfirmText)
        tvFee.bindText(viewModel.liveFee)
    }

    private fun transfer(password: String) {
        viewModel.transfer(coinId, transferType, password)
            .withLoading(this)
            .onResult {
                // The result screen gets the entered amount joined to the coin name by plusSpace.
                // Finishing afterwards means Back does not return to this form.
                TransferResultActivityCreator.create(transferType, (viewModel.liveAmount.value ?: "").plusSpace(coinName)).get(this)
                finish()
            }
    }

    private fun loadBalance() = viewModel.loadBalance(coinId, transferType)
        .withViewState(this)

    override val layoutId: Int
        get() = R.layout.activity_balance_transfer

    override fun payPwdDialogType(): Int = 1
}
