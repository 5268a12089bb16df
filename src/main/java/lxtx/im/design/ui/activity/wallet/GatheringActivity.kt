/*
 * Shows the user's receipt QR code and lets an amount be attached to it. GatheringViewModel
 * publishes the code text and the amount text. Each new code text is turned into a bitmap, with a
 * default image on failure. Set amount opens SetAmountActivity for a result. A non-empty result
 * switches the button to clearing, tracked by amountSet, and clearing restores the label and calls
 * clearAmount. The coins from loadCoins are copied into each screen started from here, and
 * loadInfo runs under the view state so that retry can repeat it.
 */
package lxtx.im.design.ui.activity.wallet

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.live.onError
import app.live.onSuccess
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.wallet.GatheringViewModel
import vector.ext.bind.bindView
import vector.ext.ui.onClick
import wallet.export.model.WalletCoins

/**
 * Receive money with my personal QR code: the code (with an optional amount set on
 * SetAmountActivity), the receipt records and the accepted coins (GatheringSettingActivity).
 */
@Creator
class GatheringActivity : BaseActivity<GatheringViewModel>() {

    private val ivQr: ImageView by bindView(R.id.gathering_iv_qr)
    private val tvAmount: TextView by bindView(R.id.gathering_tv_amount)
    private val tvSetAmount: TextView by bindView(R.id.gathering_tv_set_amount)
    private val tvRecords: TextView by bindView(R.id.gathering_tv_records)
    private val tvSetting: TextView by bindView(R.id.gathering_tv_setting)

    /**
     * Decides what the amount button does: clear when true, open SetAmountActivity when false. It
     * lives only in this field, so a recreated activity starts from false.
     */
    private var amountSet = false

    override val layoutId: Int
        get() = R.layout.activity_gathering

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        navBar.mid.setText(R.string.receipt)
        navBar.setBackgroundColor(Color.WHITE)
    }

    override fun setViews() {
        super.setViews()
        viewModel.liveAmountText.observe(this) {
            tvAmount.text = it
            // An empty text hides the amount row.
            tvAmount.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        }
        // Every new code text builds a new bitmap; load() starts the work and the callbacks set
        // the image.
        viewModel.liveCodeText.observe(this) { text ->
            viewModel.createQr(text).onSuccess { ivQr.setImageBitmap(it) }
                .onError { ivQr.setImageResource(R.drawable.ic_default_photo) }
                .load()
        }
        tvSetAmount.onClick {
            if (amountSet) {
                amountSet = false
                tvSetAmount.setText(R.string.wallet_set_amount)
                viewModel.clearAmount()
            } else {
                SetAmountActivityCreator.create(coins()).get(this, REQUEST_AMOUNT)
            }
        }
        tvSetAmount.setText(R.string.wallet_set_amount)
        tvRecords.setText(R.string.wallet_gathering_records)
        tvSetting.setText(R.string.wallet_gathering_setting)
        tvRecords.onClick { GatheringRecordListActivityCreator.create().get(this) }
        tvSetting.onClick { GatheringSettingActivityCreator.create(coins()).get(this) }
        // Starting from an empty amount hides the amount row before any value comes from the view
        // model.
        viewModel.liveAmountText.value = ""
        viewModel.loadCoins()
        load()
    }

    /**
     * Copies the loaded coins into a new ArrayList for the creators; before loadCoins delivers,
     * the copy is empty.
     */
    private fun coins(): ArrayList<WalletCoins> = ArrayList(viewModel.liveCoins.value.orEmpty())

    private fun load() {
        viewModel.loadInfo().withViewState(this)
    }

    override fun retry() = load()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful amount result that carries data is used; cancelling leaves the code
        // and button unchanged.
        if (requestCode != REQUEST_AMOUNT || resultCode != Activity.RESULT_OK || data == null) return
        val amount = data.getStringExtra(SetAmountActivity.KEY_AMOUNT).orEmpty()
        // An empty amount is ignored, so amountSet stays false and the button keeps its set label.
        if (amount.isEmpty()) return
        amountSet = true
        tvSetAmount.setText(R.string.wallet_clear_amount)
        // A missing or non-WalletCoins coin extra is passed as null, and missing remarks as an
        // empty string.
        viewModel.setAmount(amount, data.getSerializableExtra(SetAmountActivity.KEY_COIN) as? WalletCoins,
            data.getStringExtra(SetAmountActivity.KEY_REMARKS).orEmpty())
    }

    companion object {
        private const val REQUEST_AMOUNT = 1
    }
}
