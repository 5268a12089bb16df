/*
 * Feeds generated QR bitmaps to the scan screen reached from Discover and checks which screen each
 * decoded text opens. `scanned` taps the Discover scan entry, renders the text with `qr` and
 * passes the frame to the scanner again and again until an activity of the expected type is
 * started. A user's account opens that user's profile, and a PC code from the backend opens the
 * PC-login confirm, whose outcome the test reads from `pcLogins`. Any other text opens the plain
 * result screen.
 */
package lxtx.im.design.ui.activity.scan

import android.app.Activity
import android.graphics.Bitmap
import android.widget.TextView
import backend.TestBackend
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.mylhyl.zxing.scanner.ScannerView
import lxtx.im.PASSWORD
import lxtx.im.app.R
import lxtx.im.design.ui.activity.chat.SingleFriendInfoActivity
import lxtx.im.design.ui.activity.login.LoginPCActivity
import lxtx.im.discover
import lxtx.im.logIn
import lxtx.im.next
import lxtx.im.open
import lxtx.im.texts
import lxtx.im.views
import lxtx.im.waitTimed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A QR code the scanner reads is looked up on the server and sent on to its screen;
 * a PC's login code is confirmed there.
 */
@RunWith(RobolectricTestRunner::class)
class ScanTest {
    /**
     * The tests use fixed phone numbers from the companion object, so their accounts stay apart on
     * the backend.
     */
    private val backend = TestBackend.backend

    @Test
    fun `scanning a user's code from Discover opens that user's profile`() {
        val friend = TestBackend.registered(PHONE_FRIEND, PASSWORD).apply { name = "Zed" }
        logIn(PHONE)

        // The QR holds only the friend's account string, and the profile that opens has to look
        // the name up.
        val profile = scanned<SingleFriendInfoActivity>(friend.account)

        // The test waits until the profile shows the name set at registration.
        waitTimed { texts(profile.window.decorView).takeIf { "Zed" in it } }
    }

    @Test
    fun `a PC's login code opens the confirm, which logs the PC in only when confirmed, and plain words show as text`() {
        val me = logIn(PHONE_PC)
        // This code is created without a platform and is only ever cancelled.
        val cancelled = backend.users.pcCode()
        val refused = scanned<LoginPCActivity>(cancelled)
        refused.findViewById<TextView>(R.id.login_pc_tv_cancel)!!.performClick()
        assertTrue(refused.isFinishing)
        // This code is made with platform 1, and the confirm screen must then label the device
        // with the `login_pc_mac` string.
        val code = backend.users.pcCode(platform = 1)

        val confirm = scanned<LoginPCActivity>(code)
        assertEquals(confirm.getString(R.string.login_pc_mac), confirm.findViewById<TextView>(R.id.login_pc_tv_type)!!.text.toString())
        confirm.findViewById<TextView>(R.id.login_pc_tv_login)!!.performClick()
        waitTimed { confirm.isFinishing.takeIf { it } }
        // Only the confirmed code maps to my account in the backend's `pcLogins`.
        assertEquals(me, backend.users.pcLogins[code])
        assertNull(backend.users.pcLogins[cancelled])

        // Text that is neither an account nor a PC code is shown as it stands on
        // `ScanResultActivity`.
        val result = scanned<ScanResultActivity>("see you at noon")
        assertEquals("see you at noon", result.findViewById<TextView>(R.id.scan_result_tv_content)!!.text.toString())
    }

    /** Scans [text] from Discover, as the camera's frames go on until a screen opens, and opens that [T]. */
    private inline fun <reified T : Activity> scanned(text: String): T {
        val tab = discover()
        // The scan entry is found by its id anywhere in the Discover tab's views.
        views(tab.window.decorView) { it.id == R.id.find_layout_scan }.first().performClick()
        val scan = next<ScanActivity>(tab)
        // the scanner lets a code with digits through on its second reading
        val scanner = scan.findViewById<ScannerView>(R.id.scan_view)!!
        val frame = qr(text)
        // Each retry decodes the frame once more and then drains the intents started by both the
        // scan activity and the application. It stops at the first intent whose component is `T`,
        // and `open` builds that activity.
        return open(waitTimed {
            scanner.decodeFrame(frame)
            generateSequence { shadowOf(scan).nextStartedActivity ?: shadowOf(scan.application).nextStartedActivity }
                .firstOrNull { it.component?.className == T::class.java.name }
        })
    }

    private fun qr(text: String): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400)
        // Pixels run row by row, so index `it` maps to column `it % 400` and row `it / 400`. For
        // example, 401 maps to (1, 1). Set modules become opaque black (`0xFF000000` as a signed
        // Int) and the rest become `-1`, which is opaque white.
        val pixels = IntArray(400 * 400) { if (matrix[it % 400, it / 400]) -0x1000000 else -1 }
        return Bitmap.createBitmap(pixels, 400, 400, Bitmap.Config.ARGB_8888)
    }

    private companion object {
        const val PHONE = "13893000001"
        const val PHONE_FRIEND = "13893000002"
        const val PHONE_PC = "13893000003"
    }
}
