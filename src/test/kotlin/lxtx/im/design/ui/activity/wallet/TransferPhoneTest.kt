/*
 * Drives a transfer by phone number from the wallet all the way through, against the test backend.
 * The sender is registered with a pay password, logged in, made a friend of the receiver and given
 * funds. The test then walks the wallet page, the phone number page and the transfer page, picks
 * the coin, confirms, types the pay password and checks both balances in the backend.
 */
package lxtx.im.design.ui.activity.wallet

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.TestBackend
import lxtx.im.app.R
import lxtx.im.logIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

/** From the wallet page, a transfer to a friend's phone number moves the amount to them. */
@RunWith(RobolectricTestRunner::class)
class TransferPhoneTest {
    private val backend = TestBackend.backend
    private val wallet = backend.wallet

    @Test
    fun `a transfer to a friend's phone number from the wallet moves the amount to them`() {
        // a pay password set before this login, so the app knows of it
        wallet.purse(TestBackend.registered("13898000001", lxtx.im.PASSWORD)).payPassword = payPassword()
        val me = logIn("13898000001")
        val friend = TestBackend.registered("13898000002", "abc123").apply { name = "Bob" }
        backend.friends.befriend(me, friend)
        wallet.deposit(me, "USDT", "20")
        val home = open<MyWalletActivity>(Intent(RuntimeEnvironment.getApplication(), MyWalletActivity::class.java))

        home.view<TextView>(R.id.my_wallet_tv_transfer_phone).performClick()
        val phone = home.follow<TransferPhoneNumberActivity>()
        phone.view<EditText>(R.id.transfer_phone_et_phone).setText("13898000002")
        phone.view<TextView>(R.id.transfer_phone_tv_next).performClick()
        val transfer = phone.follow<TransferAccountActivity>()
        assertEquals("Bob", transfer.view<TextView>(R.id.transfer_account_tv_name).text.toString())
        // no coin came with the number: pick USDT on the coin dialog
        val usdt = until { transfer.viewModel.liveAssetList.value?.indexOfFirst { it.coinName == "USDT" }?.takeIf { it >= 0 } }
        transfer.view<View>(R.id.transfer_account_ll_coin).performClick()
        pickCoin(usdt)
        transfer.view<EditText>(R.id.transfer_account_et_amount).setText("8")
        transfer.view<TextView>(R.id.transfer_account_tv_confirm).performClick()
        // The pay dialog's confirm button, taken from the latest dialog only while that dialog is
        // showing. The idle after its click gives the password entry time to come up before the
        // password is typed.
        until { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.dialog_pay_tv_confirm_pay) }
            .performClick()
        lxtx.im.idle(100)
        typePayPassword()

        until { transfer.isFinishing.takeIf { it } }
        // The 20 deposited less the 8 sent leaves 12. stripTrailingZeros makes the comparison
        // ignore the backend's scale, since BigDecimal.equals counts scale.
        assertEquals(BigDecimal("12"), wallet.balance(me, wallet.coin("USDT")).stripTrailingZeros())
        assertEquals(BigDecimal("8"), wallet.balance(friend, wallet.coin("USDT")).stripTrailingZeros())
    }
}
