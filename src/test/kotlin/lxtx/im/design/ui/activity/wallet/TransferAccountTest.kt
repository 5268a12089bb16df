/*
 * Sets up a sender with a pay password and 20 USDT and a friend on the backend. The test then goes
 * from the wallet screen to the scan row, the coin dialog, the scanner, the transfer screen, the
 * confirm dialog and the password grid. The scan is handed straight to onScannerCompletion with
 * the friend's account as the decoded text, so no bitmap is decoded. It ends by checking that 8
 * left the sender and reached the friend.
 */
package lxtx.im.design.ui.activity.wallet

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import backend.TestBackend
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import lxtx.im.app.R
import lxtx.im.design.ui.activity.scan.ScanFriendToTransferActivity
import lxtx.im.logIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

/** From the wallet's scan row, a coin picked and a friend's code scanned (the camera's decoded text) open the transfer to them; the money moves. */
@RunWith(RobolectricTestRunner::class)
class TransferAccountTest {
    private val backend = TestBackend.backend
    private val wallet = backend.wallet

    @Test
    fun `a transfer to a scanned friend moves the amount to them`() {
        // a pay password set before this login, so the app knows of it
        wallet.purse(TestBackend.registered("13860000040", lxtx.im.PASSWORD)).payPassword = payPassword()
        val me = logIn("13860000040")
        val friend = TestBackend.registered("13860000041", "abc123")
        backend.friends.befriend(me, friend)
        wallet.deposit(me, "USDT", "20")
        val home = open<MyWalletActivity>(Intent(RuntimeEnvironment.getApplication(), MyWalletActivity::class.java))
        // The wait ends once USDT is listed on the wallet screen. Its row index there is the index
        // pickCoin clicks in the dialog.
        val usdt = until { home.viewModel.getDataList().indexOfFirst { it.coinName == "USDT" }.takeIf { it >= 0 } }

        home.view<TextView>(R.id.my_wallet_tv_scan_transfer).performClick()
        // The coin dialog the scan row opens is answered before the scanner screen is followed.
        pickCoin(usdt)
        val scan = home.follow<ScanFriendToTransferActivity>()
        // The Result's text is the friend's account, with null for the other arguments.
        scan.onScannerCompletion(Result(friend.account, null, null, BarcodeFormat.QR_CODE), null, null)
        val transfer = scan.follow<TransferAccountActivity>()
        transfer.view<EditText>(R.id.transfer_account_et_amount).setText("8")
        transfer.view<TextView>(R.id.transfer_account_tv_confirm).performClick()
        val confirm = until { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        confirm.findViewById<TextView>(R.id.dialog_pay_tv_confirm_pay)!!.performClick()
        // Lets the password grid dialog show before typing.
        lxtx.im.idle(100)
        typePayPassword()

        // Once the screen finishes, 20 - 8 leaves 12 with the sender and 8 with the friend.
        // stripTrailingZeros makes 12.00 compare equal to 12.
        until { transfer.isFinishing.takeIf { it } }
        assertEquals(BigDecimal("12"), wallet.balance(me, wallet.coin("USDT")).stripTrailingZeros())
        assertEquals(BigDecimal("8"), wallet.balance(friend, wallet.coin("USDT")).stripTrailingZeros())
    }
}
