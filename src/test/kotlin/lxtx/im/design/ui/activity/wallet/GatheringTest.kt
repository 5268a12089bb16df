/*
 * Books a payment to my receipt code straight into the backend wallet, crediting 3.5 USDT and
 * writing a RECEIPT bill that names the payer. It then goes from the wallet screen through the
 * receipt-code screen to its records list, reaching each screen with follow. It passes once the
 * records total shows the amount.
 */
package lxtx.im.design.ui.activity.wallet

import android.content.Intent
import android.widget.TextView
import backend.TestBackend
import backend.Wallet
import lxtx.im.app.R
import lxtx.im.logIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.math.BigDecimal

/** My receipt code's records list what was paid to me, by day. */
@RunWith(RobolectricTestRunner::class)
class GatheringTest {
    private val wallet = TestBackend.backend.wallet

    @Test
    fun `the receipt records show what was paid to my code`() {
        val me = logIn("13860000060")
        val payer = TestBackend.registered("13860000061", "abc123")
        // a payment to my code, as the backend books it
        wallet.credit(me, wallet.coin("USDT"), BigDecimal("3.5"))
        wallet.bill(me, Wallet.RECEIPT, wallet.coin("USDT"), BigDecimal("3.5"), other = payer)
        val screen = open<MyWalletActivity>(Intent(RuntimeEnvironment.getApplication(), MyWalletActivity::class.java))

        screen.view<TextView>(R.id.my_wallet_tv_gathering).performClick()
        val gathering = screen.follow<GatheringActivity>()
        gathering.view<TextView>(R.id.gathering_tv_records).performClick()
        val records = gathering.follow<GatheringRecordListActivity>()

        // The match uses contains, so any text around 3.5 still passes. until fails after 30 s if
        // the amount never shows.
        until { records.view<TextView>(R.id.gathering_record_tv_total).text.takeIf { it.contains("3.5") } }
    }
}
