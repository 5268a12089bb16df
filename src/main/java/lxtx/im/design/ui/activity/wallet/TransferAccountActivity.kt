/*
 * Transfers a coin amount to one receiver, whose name and avatar are shown at the top. The amount
 * and fee texts are bound to the view model, and the asset list fills the coin dialog. A coin
 * comes either from coinData or from that dialog: coinId is set and its fee is loaded through
 * onCoinChanged. confirm checks the coin and the amount, then opens ConfirmPayDialog with a
 * PayPasswordTransferAction. submitTransfer stores the transfer in pending and asks for the pay
 * password, and sendTransfer runs on input. Success closes the screen with RESULT_OK, and a
 * wrong-password code asks for the password again for the same pending transfer. The companion
 * functions give outside helpers access to the private views and the coin id.
 */
package lxtx.im.design.ui.activity.wallet

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.live.bindEditText
import app.live.bindText
import app.live.bindVisibility
import app.live.execute
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.formatInput
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseActivity
import lib.chat.ui.dialog.InputPwdDialog
import lxtx.im.app.R
import lxtx.im.design.ui.dialog.ChoiceMoneyDialog
import lxtx.im.design.ui.dialog.ConfirmPayDialog
import lxtx.im.design.viewModel.wallet.TransferAccountViewModel
import vector.ext.bind.bindView
import vector.ext.toast
import vector.ext.ui.onClick
import vector.network.image.CircleShaper
import vector.network.image.NImageView
import wallet.export.model.WalletCoins

/**
 * Transfers a coin amount to a friend (from the chat or a scanned code): coin, amount, fee and
 * remark, then confirm and pay password.
 */
@Creator
class TransferAccountActivity : BaseActivity<TransferAccountViewModel>() {

    @Arg
    var receiverId = ""

    @Arg
    var receiverName = ""

    @Arg
    var receiverAvatarUrl = ""

    /**
     * Coin chosen before this screen (scan to transfer); null lets the user pick one.
     */
    @Arg
    var coinData: WalletCoins? = null

    private val ivAvatar: NImageView by bindView(R.id.transfer_account_iv_avatar)
    private val tvName: TextView by bindView(R.id.transfer_account_tv_name)
    private val llCoin: View by bindView(R.id.transfer_account_ll_coin)
    private val tvCoin: TextView by bindView(R.id.transfer_account_tv_coin)
    private val etAmount: EditText by bindView(R.id.transfer_account_et_amount)
    private val tvFee: TextView by bindView(R.id.transfer_account_tv_fee)
    private val tvFeeType: TextView by bindView(R.id.transfer_account_tv_fee_type)
    private val etRemark: EditText by bindView(R.id.transfer_account_et_remark)
    private val tvConfirm: TextView by bindView(R.id.transfer_account_tv_confirm)

    /**
     * Built on first use through the factory, which is given this activity.
     */
    private val coinDialog: ChoiceMoneyDialog by lazy(CoinChoiceDialogFactory(this))

    /**
     * Empty means no coin is chosen yet, and confirm refuses to go on. It is set from coinData
     * below or through setCoinId.
     */
    private var coinId = ""

    override val layoutId: Int
        get() = R.layout.activity_transfer_account

    override fun initNavBar() {
        navBar.setBackgroundColor(Color.WHITE)
        addNavBarBlackBackIcon()
        navBar.mid.setText(R.string.wallet_transaction_transfer, R.color.text_222328)
    }

    override fun setViews() {
        super.setViews()
        ivAvatar.placeholder(R.drawable.ic_default_wallet_coin_large).shaper(CircleShaper()).load(receiverAvatarUrl).show()
        tvName.text = receiverName
        etAmount.formatInput()
        etAmount.bindEditText(viewModel.inputAmountLive)
        tvFee.bindText(viewModel.feeTextLive)
        tvFeeType.bindText(viewModel.feeTypeTextLive)
        tvFee.bindVisibility(viewModel.liveFeeVisible)
        tvFeeType.bindVisibility(viewModel.liveFeeVisible)
        // The fee stays hidden until a coin is known, and the coinData branch below shows it.
        viewModel.liveFeeVisible.value = View.GONE
        viewModel.liveAssetList.observe(this) { coins -> coinDialog.setCoins(coins) }
        viewModel.liveTransferError.observe(this) { code -> onTransferError(code) }
        llCoin.onClick {
            llCoin.isSelected = true
            coinDialog.show()
        }
        tvConfirm.onClick { confirm() }
        // The asset list is fetched even when coinData is given; its result reaches the dialog
        // through the observer above.
        viewModel.getAssetList().execute(this)
        coinData?.let { coin ->
            tvCoin.text = coin.coinName
            viewModel.liveFeeVisible.value = View.VISIBLE
            coinId = coin.coinId
            onCoinChanged(this)
        }
    }

    private fun confirm() {
        val amount = etAmount.text.toString()
        when {
            coinId.isEmpty() -> toast(R.string.wallet_choice_coin)
            // "", "0", "-1" and non-numbers such as "abc", which parse to null and then 0.0, all
            // end here.
            amount.isEmpty() || (amount.toDoubleOrNull() ?: 0.0) <= 0.0 -> toast(R.string.wallet_input_amount)
            else -> {
                // The name comes from the asset list entry matching coinId, else from coinData,
                // else "". The fee passed on is payFeeLive, or "0" while no fee has been loaded.
                val coinName = viewModel.liveAssetList.value?.firstOrNull { it.coinId == coinId }?.coinName
                        ?: coinData?.coinName.orEmpty()
                ConfirmPayDialog(this).apply {
                    setOnPayConfirmed(PayPasswordTransferAction(this, this@TransferAccountActivity, amount, receiverId,
                            coinName, viewModel.payFeeLive.value ?: "0", etRemark.text.toString()))
                }.show()
            }
        }
    }

    /**
     * Any other code only shows the failure toast; pending is kept.
     */
    private fun onTransferError(code: String) {
        when (code) {
            // wrong pay password: say so and ask it again
            "200001", "200004" -> {
                toast(R.string.payment_management_pay_pwd_error_tips)
                inputPassword()
            }
            else -> toast(R.string.transfer_failed)
        }
    }

    /**
     * Holds the last transfer handed to submitTransfer. The password retry after a wrong-password
     * code reuses it, and while it is null no password dialog opens.
     */
    private var pending: PendingTransfer? = null

    private class PendingTransfer(val coin: String, val address: String, val amount: String, val remark: String)

    private fun inputPassword() {
        val transfer = pending ?: return
        InputPwdDialog(this)
                .title(R.string.wallet_transaction_transfer)
                .number(viewModel.totalAmount() + " " + transfer.coin)
                .onInputFinish { pwd ->
                    viewModel.sendTransfer(coinId, transfer.address, transfer.amount, transfer.coin, transfer.remark, pwd)
                            .withLoading(this)
                            .observe {
                                // The result carries no data.
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                            .execute(this)
                }
                .show()
    }

    companion object {
        /**
         * After the payment was confirmed: asks the pay password, then sends the transfer. The fee
         * shown is the view model's, which the send reads itself.
         */
        fun submitTransfer(activity: TransferAccountActivity, coin: String, address: String, amount: String, fee: String, remark: String) {
            // Storing pending before inputPassword is required: inputPassword returns at once
            // while pending is null.
            activity.pending = PendingTransfer(coin, address, amount, remark)
            activity.inputPassword()
        }

        fun coinTextView(activity: TransferAccountActivity): TextView = activity.tvCoin

        fun coinSelectorView(activity: TransferAccountActivity): View = activity.llCoin

        /**
         * This only stores the id; the fee is not reloaded until onCoinChanged is called.
         */
        fun setCoinId(activity: TransferAccountActivity, coinId: String) {
            activity.coinId = coinId
        }

        /**
         * A new coin was chosen: load its fee, which recalculates the fee texts.
         */
        fun onCoinChanged(activity: TransferAccountActivity) {
            // The fee request uses coinId as it is at call time, so the id must be set first.
            activity.viewModel.getFee(activity.coinId).withLoading(activity)
        }
    }
}
