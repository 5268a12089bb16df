/*
 * Drives a bank-card withdrawal through the OTC desk. With 100 USDT deposited, the test goes from
 * the wallet's withdraw page to the first coin on the legal currency page. On WithdrawOTCActivity
 * it sets the amount and the ordinary arrival option. It then checks the pending bill, its fee,
 * the balance left and the URL handed to the desk's web page.
 */
package lxtx.im.design.ui.activity.wallet

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.TestBackend
import backend.Wallet
import lxtx.im.app.R
import lxtx.im.design.ui.activity.WebViewActivity
import lxtx.im.logIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.math.BigDecimal

/** A withdrawal to a bank card through the OTC desk takes the amount and its fee and opens the desk's page. */
@RunWith(RobolectricTestRunner::class)
class WithdrawOtcTest {
    private val wallet = TestBackend.backend.wallet

    @Test
    fun `a withdrawal to a bank card takes the amount and the ordinary fee, then opens the desk`() {
        val me = logIn("13960000011")
        wallet.deposit(me, "USDT", "100")
        val screen = open<MyWalletActivity>(Intent(RuntimeEnvironment.getApplication(), MyWalletActivity::class.java))

        screen.view<TextView>(R.id.my_wallet_tv_withdraw).performClick()
        val withdraw = screen.follow<WithdrawActivity>()
        // the legal currency page: the coins, the picked one goes to the OTC desk
        withdraw.clickRow(0)
        val otc = withdraw.follow<WithdrawOTCActivity>()
        until { otc.view<TextView>(R.id.withdraw_tv_available).text.takeIf { it.contains("100") } }
        otc.view<EditText>(R.id.withdraw_et_amount).setText("50")
        // Choosing ordinary arrival sets the fee. Next is clicked only once it is enabled and the
        // real amount shows 50.05, which is the 50 plus the 0.05 fee.
        otc.view<View>(R.id.withdraw_layout_ordinary_arrival).performClick()
        val next = otc.view<TextView>(R.id.withdraw_tv_next)
        until { next.takeIf { it.isEnabled && otc.view<TextView>(R.id.withdraw_tv_real_amount).text.contains("50.05") } }
        next.performClick()

        val desk = otc.follow<WebViewActivity>()
        val bill = wallet.purse(me).bills.first()
        assertEquals(Wallet.PENDING, bill.status)
        assertEquals(BigDecimal("0.05"), bill.fee.stripTrailingZeros())
        // 100 less the 50 and the 0.05 fee leaves 49.95, already taken while the bill is still
        // pending.
        assertEquals(BigDecimal("49.95"), wallet.balance(me, wallet.coin("USDT")).stripTrailingZeros())
        assertEquals(TestBackend.backend.url + "otc?withdraw=" + bill.billId, desk.intent.getStringExtra("url"))
    }
}
