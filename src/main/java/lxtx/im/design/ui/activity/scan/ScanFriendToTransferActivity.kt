/*
 * Scans a code with the camera, sends the decoded text to the view model and reacts to what the
 * view model publishes: a chosen friend opens the account transfer screen and closes this one, a
 * coin choice opens the transfer screen, a coin list shows a picker dialog, and a message is sent
 * with a loading indicator. Each scan pauses the scanner, and the scanner resumes after the parse
 * call's callbacks or after a loading emission.
 */
package lxtx.im.design.ui.activity.scan

import android.graphics.Bitmap
import android.os.Build
import com.google.zxing.Result
import com.google.zxing.client.result.ParsedResult
import com.mylhyl.zxing.scanner.OnScannerCompletionListener
import com.mylhyl.zxing.scanner.ScannerOptions
import com.mylhyl.zxing.scanner.ScannerView
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ui.activity.BaseActivity
import lib.chat.util.setStatusBar
import lib.chat.ext.withLoading
import lxtx.im.app.R
import lxtx.im.design.ui.activity.wallet.TransferAccountActivityCreator
import lxtx.im.design.ui.activity.wallet.TransferActivityCreator
import lxtx.im.design.ui.dialog.ChoiceMoneyDialog
import lxtx.im.design.viewModel.ScanFriendToTransferViewModel
import reactive.subscribeSafely
import vector.ext.ToastUtils
import vector.config.NavBarState
import vector.ext.bind.bindView
import vector.util.ResHelper
import vector.util.StatusBarUtil
import wallet.export.model.WalletCoins

/**
 * Describe: 聊天界面-转账-扫码转账界面
 */
@Creator
class ScanFriendToTransferActivity : BaseActivity<ScanFriendToTransferViewModel>(), OnScannerCompletionListener {
    /**
     * Filled in as a Creator argument before launch and passed on to the account transfer screen;
     * reading it before that throws.
     */
    @Arg
    lateinit var coinData: WalletCoins

    override val layoutId: Int
        get() = R.layout.activity_scan_friend_to_transfer

    override val narBarState: NavBarState?
        get() = NavBarState.FLOATING

    override fun initNavBar() {
        // An alpha of zero makes the floating bar transparent over the camera preview.
        navBar.setBackgroundAlpha(0)
        setStatusBar()
        navBar.mid.setText(R.string.scan)
    }

    override fun setViews() {
        // The navigation bar color setter only exists from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            window.navigationBarColor = ResHelper.ColorHelper.getColor(R.color.black_50)
        }
        StatusBarUtil.setStatusBarColor(this, ResHelper.ColorHelper.getColor(R.color.black_50))
        scanView.setOnScannerCompletionListener(this)
        //扫描框、提示文字与扫描线配置
        scanView.setScannerOptions(ScannerOptions.Builder()
                .setTipText(getString(R.string.scan_remind))
                .setTipTextColor((-0x1))
                .setTipTextSize(14)
                .setTipTextToFrameMargin(12)
                .setFrameCornerColor(ResHelper.ColorHelper.getColor(R.color.color_19d5ae))
                .setFrameCornerInside(true)
                .setFrameCornerWidth(3)
                .setFrameCornerLength(30)
                .setFrameSize(277, 277)
                .setLaserStyle(ScannerOptions.LaserStyle.RES_LINE, R.drawable.scan_ic_laser_line)
                .setFrameTopMargin(0)
                .build())
        viewModel.getScanResult().observe(this) { viewModel.handleScanResult(it) }
        // The remark name is preferred, and an empty remark falls back to the plain name.
        viewModel.getFriendSelected().observe(this) { info ->
            val name = if (info.remarkName.isEmpty()) info.name else info.remarkName
            TransferAccountActivityCreator.create(info.accountId, name, info.userAvatarUrl)
                    .coinData(coinData)
                    .start(this)
            // Finishing removes the scanner from the back stack.
            finish()
        }
        viewModel.getMessage().observe(this) { message -> viewModel.sendMessage(message).withLoading(this) }
        viewModel.getCoinPicked().observe(this) { coinData -> TransferActivityCreator.create(coinData, true).get(this) }
        // The dialog is created once and reused, so each emission replaces the coin list and the
        // picked-coin listener.
        viewModel.getCoinList().observe(this) { coins ->
            val dialog = choiceCoinDialog
            dialog.setCoins(coins)
            dialog.setOnCoinPicked { coin ->
                TransferActivityCreator.create(coin, true).get(this)
                dialog.dismiss()
            }
            dialog.show()
        }
        // Any loading emission resumes scanning, whatever its value.
        viewModel.getLoading().observe(this) { scanView.onResume() }
    }

    override fun onPause() {
        // The scanner is paused while the screen is in the background and resumed in onResume.
        scanView.onPause()
        super.onPause()
    }

    override fun onResume() {
        scanView.onResume()
        super.onResume()
    }

    override fun onScannerCompletion(rawResult: Result?, parsedResult: ParsedResult?, barcode: Bitmap?) {
        // Pausing stops further results from arriving while this one is parsed.
        scanView.onPause()
        // A null result becomes the text "null" through Kotlin's nullable toString.
        val text = rawResult.toString()
        ToastUtils.log("扫码结果==", text)
        // Both callbacks resume the scanner, so scanning can start again after a parse that leads
        // nowhere.
        viewModel.parseScanResult(text).withLoading(this) { scanView.onResume() }.subscribeSafely { scanView.onResume() }
    }

    //----------------------私有方法----------------------

    private val choiceCoinDialog: ChoiceMoneyDialog by lazy {
        val dialog = ChoiceMoneyDialog(this)
        dialog.setType(1)
        dialog
    }

    private val scanView: ScannerView by bindView(R.id.scan_friend_to_transfer_scan_view)
}
