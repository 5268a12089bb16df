/*
 * Pays from the wallet in two ways, through the scanner and through a web page's bridge, and
 * checks the balances on the backend wallet. scanCode opens Discover's scanner and feeds it
 * bitmaps made by qr, so the text goes through the scanner's own decoding. receipt builds the JSON
 * a receipt code holds, with or without a fixed amount. Each test puts a balance and a pay
 * password in the backend first, then waits for the screen to finish before comparing balances.
 */
package lxtx.im.design.ui.activity.wallet

import android.app.Activity
import android.graphics.Bitmap
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import app.im.util.MessageUtil
import backend.Account
import backend.TestBackend
import backend.Wallet
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.mylhyl.zxing.scanner.ScannerView
import lxtx.im.PASSWORD
import lxtx.im.app.R
import lxtx.im.design.ui.activity.AndroidtoJs
import lxtx.im.design.ui.activity.AuthenticationActivity
import lxtx.im.design.ui.activity.scan.ScanActivity
import lxtx.im.design.ui.activity.scan.ScanResultActivity
import lxtx.im.discover
import lxtx.im.logIn
import lxtx.im.model.wallet.CodeInfo
import lxtx.im.next
import lxtx.im.views
import lxtx.im.waitTimed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

/**
 * A scanned receipt code, and a charge a web page asks for, are paid from the wallet
 * after the pay password; what cannot be paid.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentTest {
    private val wallet = TestBackend.backend.wallet
    /**
     * Looked up once and used by every test as the coin for deposits, codes and balance checks.
     */
    private val usdt = wallet.coin("USDT")

    @Test
    fun `paying a scanned receipt code moves the amount asked to the payee`() {
        val payee = TestBackend.registered("13960000002", PASSWORD)
        val me = logIn("13960000001")
        wallet.deposit(me, "USDT", "10")
        wallet.purse(me).payPassword = payPassword()

        val payment = scanCode<PaymentActivity>(receipt(payee, "3"))
        val pay = payment.view<TextView>(R.id.payment_tv_pay)
        // Pay is clicked only once the button is enabled and the shown amount equals the code's 3,
        // which shows the code has been read.
        waitTimed { pay.takeIf { it.isEnabled && payment.view<TextView>(R.id.payment_tv_pay_amount).text.toString() == "3" } }
        pay.performClick()
        typePayPassword()

        // The wait needs the payee's balance to be positive as well as the screen finishing, so
        // the money has moved before balances are read. 10 - 3 leaves 7 with the payer.
        waitTimed { payment.takeIf { it.isFinishing && wallet.balance(payee, usdt).signum() > 0 } }
        assertEquals(BigDecimal("3"), wallet.balance(payee, usdt).stripTrailingZeros())
        assertEquals(BigDecimal("7"), wallet.balance(me, usdt).stripTrailingZeros())
    }

    @Test
    fun `a code asking more than the balance is refused, an amount of 0 typed cannot be paid`() {
        val payee = TestBackend.registered("13960000004", PASSWORD)
        val me = logIn("13960000003")
        wallet.deposit(me, "USDT", "2")
        wallet.purse(me).payPassword = payPassword()

        // The code asks for 5 against a balance of 2. After the password, the toast must name the
        // shortfall and neither balance may move.
        val short = scanCode<PaymentActivity>(receipt(payee, "5"))
        short.view<TextView>(R.id.payment_tv_pay).performClick()
        typePayPassword()
        waitTimed { lastToast()?.takeIf { it.contains("balance not enough") } }
        assertEquals(BigDecimal("2"), wallet.balance(me, usdt).stripTrailingZeros())
        assertEquals(BigDecimal.ZERO, wallet.balance(payee, usdt).stripTrailingZeros())

        // A null amount makes a code without a fixed amount, so the payer types one.
        val typed = scanCode<PaymentActivity>(receipt(payee, null))
        val pay = typed.view<TextView>(R.id.payment_tv_pay)
        typed.view<EditText>(R.id.payment_et_pay_amount).setText("0")
        // One pass of waitTimed lets the text change take effect before enabled is read. An amount
        // of 0 must keep pay disabled, while 1.5 must enable it.
        waitTimed { true }
        assertFalse(pay.isEnabled)
        typed.view<EditText>(R.id.payment_et_pay_amount).setText("1.5")
        waitTimed { pay.isEnabled.takeIf { it } }
    }

    @Test
    fun `a web page opened from a scanned link charges the wallet after the pay password`() {
        // The pay password is stored on the account before logIn.
        TestBackend.registered("13960000005", PASSWORD).also { wallet.purse(it).payPassword = payPassword() }
        val me = logIn("13960000005")
        wallet.deposit(me, "USDT", "10")

        // A link to the backend's shop page leads to the scan result screen, not the payment
        // screen.
        val result = scanCode<ScanResultActivity>(TestBackend.backend.url + "shop")
        result.view<TextView>(R.id.scan_result_tv_content).performClick()
        val page = next<AuthenticationActivity>(result)
        // the page's script calls the bridge the screen registered (no script runs here)
        val bridge = shadowOf(page.webView).getJavascriptInterface(AuthenticationActivity.JS_BRIDGE) as AndroidtoJs
        // Asks for a 2.5 USDT charge for a merchant order. The next line expects the bridge to
        // open OtherPayActivity.
        bridge.openSecretCharge("""{"merchantId":"M7","merchant":"Tea shop","coinName":"USDT","amount":"2.5","outTradeNo":"T7","remark":"tea"}""")
        val pay = next<OtherPayActivity>(page)
        // the list is narrow here: its last row, the pay button, shows once scrolled to
        val list = until { find<RecyclerView>(pay.window.decorView) }
        until { list.scrollToPosition(list.adapter!!.itemCount - 1); pay.layOut(); pay.findViewById<TextView>(R.id.other_pay_tv_pay) }.performClick()
        typePayPassword()

        // The purse's first bill must have type ORDER_PAY, and 10 - 2.5 leaves 7.5.
        waitTimed { pay.takeIf { it.isFinishing && wallet.purse(me).bills.first().type == Wallet.ORDER_PAY } }
        assertEquals(BigDecimal("7.5"), wallet.balance(me, usdt).stripTrailingZeros())
    }

    /** What the payee's receipt code holds (GatheringViewModel), with the amount [amount] asks, if any. */
    private fun receipt(payee: Account, amount: String?): String = MessageUtil.gson.toJson(CodeInfo().apply {
        scanType = "receipt"
        // The receipt id is the payee's id as the backend knows it, so paying the code credits
        // that account.
        receiptId = wallet.receiptId(payee)
        coinId = usdt.coinId
        receiptAmount = amount
    })

    /** Scans [text] from Discover as the camera would read it, up to the payment screen. */
    private fun <T : Activity> scanCode(text: String): T {
        val tab = discover()
        views(tab.window.decorView) { it.id == R.id.find_layout_scan }.first().performClick()
        val scan = next<ScanActivity>(tab)
        val scanner = scan.findViewById<ScannerView>(R.id.scan_view)!!
        // the scanner lets a code with digits through on its second reading
        scanner.decodeFrame(qr(text))
        // One waitTimed pass between the two readings lets the first reading be handled.
        waitTimed { true }
        scanner.decodeFrame(qr(text))
        // next returns whichever screen the scan started, and the caller chooses its type as T.
        return next(scan)
    }

    private fun qr(text: String): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400)
        // Index i maps to column i % 400 and row i / 400, so i = 401 is column 1, row 1, matching
        // createBitmap's row-major order. Set modules become -0x1000000 (opaque black in
        // ARGB_8888) and the rest -1 (opaque white).
        val pixels = IntArray(400 * 400) { if (matrix[it % 400, it / 400]) -0x1000000 else -1 }
        return Bitmap.createBitmap(pixels, 400, 400, Bitmap.Config.ARGB_8888)
    }
}
