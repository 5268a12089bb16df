/*
 * Sends a coin to an outside address. The address, amount and remark fields are two-way bound to
 * Live values in TransferViewModel, and the available balance and fee texts are bound one way. A
 * coin is chosen through showCoin, which always tells the view model first. It comes from
 * coinData, from the first asset when none is set, or from the coin dialog. Confirm checks the
 * input, then the password dialog runs transfer, which on success posts bus event 44 and closes
 * the screen. The scanner and the address book are started for a result with request codes from
 * TransferViewModel.
 */
package lxtx.im.design.ui.activity.wallet

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.live.bindEditText
import app.live.bindText
import app.live.doAction
import app.live.onError
import app.live.onSuccess
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.Bus
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.ui.activity.scan.ScanActivityCreator
import lxtx.im.design.ui.dialog.ChoiceMoneyDialog
import lxtx.im.design.ui.dialog.PayPasswordVerifyDialog
import lxtx.im.design.viewModel.wallet.TransferViewModel
import lxtx.im.extensions.toast
import org.aspectj.lang.JoinPoint
import vaop.annotation.Permission
import vector.ext.bind.bindView
import vector.ext.toast
import vector.ext.ui.onClick
import vector.network.image.CircleShaper
import vector.network.image.NImageView
import wallet.export.model.WalletCoins

/**
 * Sends a coin to an outside address. The address is typed, scanned or picked from the coin's
 * address book; with scanInto the screen was opened from a scanned address, which comes in
 * coinData.assignAddr. The pay password is asked last.
 */
@Creator
class TransferActivity : BaseActivity<TransferViewModel>() {

    @Arg
    var coinData: WalletCoins? = null

    @Arg
    var scanInto: Boolean = false

    private val ivCoin by bindView<NImageView>(R.id.wallet_transfer_iv_coin)
    private val tvCoin by bindView<TextView>(R.id.wallet_transfer_tv_coin)
    private val etAddress by bindView<EditText>(R.id.wallet_transfer_et_address)
    private val ivScan by bindView<View>(R.id.wallet_transfer_iv_scan)
    private val ivAddressBook by bindView<View>(R.id.wallet_transfer_iv_address_book)
    private val etAmount by bindView<EditText>(R.id.wallet_transfer_et_amount)
    private val tvAvailable by bindView<TextView>(R.id.wallet_transfer_tv_available)
    private val tvFee by bindView<TextView>(R.id.wallet_transfer_tv_fee)
    private val etRemark by bindView<EditText>(R.id.wallet_transfer_et_remark)
    private val tvConfirm by bindView<TextView>(R.id.wallet_transfer_tv_confirm)

    /**
     * Built once on first use; picking a coin shows it and closes the dialog.
     */
    private val choiceMoneyDialog by lazy {
        ChoiceMoneyDialog(this).apply {
            setOnCoinSelected { coin ->
                showCoin(coin)
                dismissDialog()
            }
        }
    }

    private val pwdDialog by lazy {
        PayPasswordVerifyDialog(this).apply {
            onInputFinish { pwd -> transfer(pwd) }
            onCancel { }
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_wallet_transfer

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        navBar().mid.setText(R.string.wallet_transfer_to)
    }

    override fun setViews() {
        ivCoin.placeholder(R.drawable.ic_default_wallet_coin_large).shaper(CircleShaper()).init()
        etAddress.bindEditText(viewModel().liveAddress)
        etAmount.bindEditText(viewModel().liveAmount)
        etRemark.bindEditText(viewModel().liveRemark)
        tvAvailable.bindText(viewModel().liveAvailable)
        tvFee.bindText(viewModel().liveFee)

        coinData?.let {
            showCoin(it)
            // The scanned address is filled in only with scanInto and a non-empty assignAddr;
            // otherwise the address field keeps its value.
            if (scanInto && it.assignAddr.isNotEmpty()) viewModel().liveAddress.value = it.assignAddr
        }
        // coinData has already been shown above by the time this result arrives, so liveCoin is
        // set and the first asset does not replace it.
        viewModel().getAssetList().onSuccess { coins ->
            choiceMoneyDialog.setCoins(coins)
            // Without a coin from the caller the first one is offered.
            if (viewModel().liveCoin.value == null) coins.firstOrNull()?.let { showCoin(it) }
        }.doAction(this)

        tvCoin.onClick { choiceMoneyDialog.showDialog() }
        ivScan.onClick { checkCamera() }
        ivAddressBook.onClick {
            // Without a selected coin the address book does not open.
            viewModel().liveCoin.value?.let {
                AddressListActivityCreator.create(it).get(this, TransferViewModel.REQUEST_ADDRESS)
            }
        }
        tvConfirm.onClick { confirm() }
    }

    private fun showCoin(coin: WalletCoins) {
        viewModel().selectCoin(coin)
        tvCoin.text = coin.coinName
        ivCoin.shaper(CircleShaper()).thumbnail(coin.icoUrl).init()
    }

    private fun confirm() {
        val amount = viewModel().amount()
        when {
            // The checks run in order: coin, then a blank address, then a missing amount, then the
            // balance. Only the first one that fails shows its message. For example, a blank
            // address with no amount shows only the address message.
            viewModel().liveCoin.value == null -> toast(R.string.wallet_choice_coin)
            viewModel().liveAddress.value.isNullOrBlank() -> toast(R.string.wallet_address_data_empty)
            // A null from amount() is treated as no usable amount.
            amount == null -> toast(R.string.wallet_input_amount)
            !viewModel().isBalanceEnough(amount) -> toast(R.string.wallet_transfer_lack_of_balance)
            else -> pwdDialog.showDialog()
        }
    }

    private fun transfer(payPassword: String) {
        // When the view model returns null from transfer, the whole chain is skipped and no
        // message appears.
        viewModel().transfer(payPassword)?.withLoading(this)?.onSuccess {
            toast(R.string.wallet_transfer_success)
            // 44: the balances changed.
            Bus.get().send(44)
            finish()
        }?.onError {
            // The error value itself is passed to the toast.
            toast(it)
        }?.doAction(this)
    }

    /**
     * The Permission annotation wraps this call with a camera permission check; aroundBody below
     * is the body that then runs.
     */
    @Permission(Manifest.permission.CAMERA, messageId = R.string.camera_permission)
    private fun checkCamera() = startScan()

    /** The scanner returns the raw text under "result" (form type 1), read by the view model. */
    private fun startScan() {
        ScanActivityCreator.create(1).get(this, TransferViewModel.REQUEST_SCAN)
    }

    companion object {
        /** Body of the camera permission check, run by TransferActivityInvoker. */
        @JvmStatic
        fun aroundBody(activity: TransferActivity?, joinPoint: JoinPoint?) {
            // With a null activity nothing starts.
            activity?.startScan()
        }
    }
}
