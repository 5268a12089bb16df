/*
 * Scanning screen that reads QR codes from the camera preview or from an album photo and routes
 * the decoded text. Both sources end in onScannerCompletion, because QRDecode.decodeQR is given
 * this activity as its listener. For form type 0 the view model resolves the code and sets one of
 * its live values, and the observers registered in setViews open the matching screen or close this
 * one. The scanner is paused on each result and resumed when the code is ignored or the scan call
 * reports an error.
 */
package lxtx.im.design.ui.activity.scan

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.widget.TextView
import com.google.zxing.Result
import com.google.zxing.client.result.ParsedResult
import com.google.zxing.client.result.ParsedResultType
import com.mylhyl.zxing.scanner.OnScannerCompletionListener
import com.mylhyl.zxing.scanner.QRDecode
import com.mylhyl.zxing.scanner.ScannerOptions
import com.mylhyl.zxing.scanner.ScannerView
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import lib.chat.ext.addNavBarBackIcon
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseActivity
import app.build.Logger
import lxtx.im.app.R
import lxtx.im.design.ui.activity.chat.SingleFriendInfoActivityCreator
import lxtx.im.design.ui.activity.contacts.PersonalCardActivity
import lxtx.im.design.ui.activity.groupChat.AddGroupChatInfoActivityCreator
import lxtx.im.design.ui.activity.login.LoginPCActivityCreator
import lxtx.im.design.ui.activity.wallet.PaymentActivityCreator
import lxtx.im.design.viewModel.contacts.ScanViewModel
import vaop.annotation.Permission
import vector.config.NavBarState
import vector.ext.bind.bindView
import vector.ext.ui.onClick
import vector.util.AlbumPicker
import vector.util.Res
import vector.util.StatusBarUtil
import app.live.onError

@Creator
class ScanActivity : BaseActivity<ScanViewModel>(), OnScannerCompletionListener {

    companion object {
        /**
         * Request code for the album picker, matched in onActivityResult alongside 1011, which is
         * used for the group info screen.
         */
        const val ALBUM_REQUEST_CODE = 10
    }

    @Arg
    var formType = 0

    override val narBarState: NavBarState?
        get() = NavBarState.FLOATING

    override fun initNavBar() {
        // Alpha 0 leaves the floating bar transparent over the camera preview.
        navBar.setBackgroundAlpha(0)
        addNavBarBackIcon()
        navBar.mid.setText(R.string.scan)
        // The album action goes through openAlbum, which asks for storage permission first.
        navBar.right.setText(R.string.album, R.color.white) {
            openAlbum()
        }
    }


    override fun setViews() {
        StatusBarUtil.setStatusBarColor(this, Res.getColor(R.color.black_50))
        scanView2.setOnScannerCompletionListener(this)
        // The same value is used for width and height, so the frame is square.
        val scanRect = 277
        scanView2.setScannerOptions(
            ScannerOptions.Builder()
                .setTipText(getString(R.string.scan_remind))
                .setTipTextColor(-1)
                .setTipTextSize(14)
                .setTipTextToFrameMargin(12)
                .setFrameCornerColor(Res.getColor(R.color.color_19d5ae))
                .setFrameCornerInside(true)
                .setFrameCornerWidth(3)
                .setFrameCornerLength(30)
                .setFrameSize(scanRect, scanRect)
                .setLaserStyle(ScannerOptions.LaserStyle.RES_LINE, R.drawable.scan_ic_laser_line)
                .setFrameTopMargin(0)
                .build()
        )

        tvMyQrCard2.onClick {
            startActivity(Intent(this, PersonalCardActivity::class.java))
            finish()
        }

        // Both of these signals simply close the scanner.
        viewModel.scanLive.observe(this) {
            finish()
        }

        viewModel.liveFinish.observe(this) {
            finish()
        }
        viewModel.loginPCLive.observe(this)
        viewModel.livePCLogin.observe {
            LoginPCActivityCreator.create(it.first, it.second).get(this)
        }

        viewModel.liveAddFriend.observe {
            SingleFriendInfoActivityCreator.create(it).get(this)
        }
        // Also set directly by onScannerCompletion when a URI yields no pay code; the raw text is
        // shown on the result screen and this one closes.
        viewModel.liveNoMatch.observe {
            ScanResultActivityCreator.create(it).get(this)
            finish()
        }
        viewModel.livePay.observe {
            PaymentActivityCreator.create(it).get(this)
        }
        // Started for result with 1011, so a RESULT_OK return from that screen closes the scanner.
        viewModel.liveGroupQRCode.observe {
            AddGroupChatInfoActivityCreator.create(it.first, it.second)
                    .get(this, 1011)
        }
    }

    /**
     * The camera follows the activity lifecycle: it resumes with the activity and pauses before
     * it.
     */
    override fun onResume() {
        scanView2.onResume()
        super.onResume()
    }

    override fun onPause() {
        scanView2.onPause()
        super.onPause()
    }

    override val layoutId: Int
        get() = R.layout.activity_scan

    override fun onScannerCompletion(
        rawResult: Result?,
        parsedResult: ParsedResult?, barcode: Bitmap?
    ) {
        //返回的文本内容
        scanView2.onPause()
        // Uses rawResult's string form; a null result becomes the text "null".
        var qrCode = "$rawResult"
        Logger.d("扫码结果==", qrCode)
        // Codes the view model treats as numbers are ignored, and scanning continues.
        if (viewModel.isNumberCode(qrCode)) {
            scanView2.onResume()
            return
        }
        // Form type 0 resolves the code here. Types 1 and 2 (an address for a withdrawal) return
        // the raw text to the caller under "result" with no URI extraction.
        if (formType == 0) {
            // Only URI-typed results go through extractPayCode; an empty extraction counts as no
            // match and leaves the camera paused.
            val isUrl = (parsedResult?.type == ParsedResultType.URI)
            if (isUrl) {
                val newQr = viewModel.extractPayCode(qrCode)
                if (newQr.isEmpty()) {
                    viewModel.liveNoMatch.value = qrCode
                    return
                } else {
                    qrCode = newQr
                }
            }
            // Plain text, or the pay code taken from a URI, is sent to the view model.
            handleScanResult(qrCode)
        } else if (formType == 1 || formType == 2) {
            val intent = Intent()
            intent.putExtra("result", qrCode)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun handleScanResult(qrCode: String) {
        // If scan returns null, no loading indicator or error handler is attached.
        viewModel.scan(qrCode)?.withLoading(this)?.onError {
            // Scanning stays paused only for error code 500003
            if (it.code != "500003") {
                scanView2.onResume()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored for both request codes.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            ALBUM_REQUEST_CODE -> {
                val uri = data?.data
                // A path that cannot be resolved ends silently, with no decode attempt.
                AlbumPicker.getPath(this, uri)?.let { path ->
                    Logger.d("======", "album photo path = $path")
                    // The decode result comes back through onScannerCompletion, so album images
                    // follow the same form type rules as camera scans.
                    QRDecode.decodeQR(path, this)
                }
            }
            1011 -> {
                finish()
            }
        }
    }

    @Permission(value = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), messageId = R.string
            .permission_storage_hint)
    private fun openAlbum() {
        AlbumPicker.pick(this, ALBUM_REQUEST_CODE)
    }

    /**
     * Views are bound by id through bindView and used from setViews and the lifecycle callbacks.
     */
    private val tvMyQrCard2: TextView by bindView(R.id.scan_tv_my_qr_card)
    private val scanView2: ScannerView by bindView(R.id.scan_view)
}
