package lxtx.im.design.ui.activity.scan

import android.graphics.Bitmap
import backend.TestBackend
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.mylhyl.zxing.scanner.ScannerView
import lxtx.im.PASSWORD
import lxtx.im.app.R
import lxtx.im.design.ui.activity.chat.SingleFriendInfoActivity
import lxtx.im.discover
import lxtx.im.logIn
import lxtx.im.next
import lxtx.im.open
import lxtx.im.texts
import lxtx.im.views
import lxtx.im.waitTimed
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 104: a QR code the scanner reads is looked up on the server and sent on to its screen. */
@RunWith(RobolectricTestRunner::class)
class ScanTest {

    @Test
    fun `scanning a user's code from Discover opens that user's profile`() {
        val friend = TestBackend.registered(PHONE_FRIEND, PASSWORD).apply { name = "Zed" }
        logIn(PHONE)
        val tab = discover()
        views(tab.window.decorView) { it.id == R.id.find_layout_scan }.first().performClick()
        val scan = next<ScanActivity>(tab)

        // the camera's frames go on until a screen opens: the scanner lets a code with digits through on its second reading
        val scanner = scan.findViewById<ScannerView>(R.id.scan_view)!!
        val frame = qr(friend.account)
        val friendInfo = SingleFriendInfoActivity::class.java.name
        val profile = open<SingleFriendInfoActivity>(waitTimed {
            scanner.decodeFrame(frame)
            generateSequence { shadowOf(scan).nextStartedActivity ?: shadowOf(scan.application).nextStartedActivity }
                .firstOrNull { it.component?.className == friendInfo }
        })
        waitTimed { texts(profile.window.decorView).takeIf { "Zed" in it } }
    }

    private fun qr(text: String): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400)
        val pixels = IntArray(400 * 400) { if (matrix[it % 400, it / 400]) -0x1000000 else -1 }
        return Bitmap.createBitmap(pixels, 400, 400, Bitmap.Config.ARGB_8888)
    }

    private companion object {
        const val PHONE = "13893000001"
        const val PHONE_FRIEND = "13893000002"
    }
}
