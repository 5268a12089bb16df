/*
 * Checks the receipt records screen against the in-process wallet. Each test books RECEIPT bills
 * straight into the backend, then walks MyWalletActivity, GatheringActivity and
 * GatheringRecordListActivity through open() and follow() and polls with until() for the shown
 * result. The backend's receipt record list groups receipts by day and pages them 15 days at a
 * time, which the second test drives past.
 */
package lxtx.im.design.ui.activity.wallet

import android.content.Intent
import android.widget.TextView
import backend.TestBackend
import backend.Wallet
import lxtx.im.app.R
import lxtx.im.laidOut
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
        // The credit only moves the balance; the record list reads RECEIPT bills, so the bill is
        // what makes the payment appear.
        wallet.bill(me, Wallet.RECEIPT, wallet.coin("USDT"), BigDecimal("3.5"), other = payer)
        val screen = open<MyWalletActivity>(Intent(RuntimeEnvironment.getApplication(), MyWalletActivity::class.java))

        screen.view<TextView>(R.id.my_wallet_tv_gathering).performClick()
        val gathering = screen.follow<GatheringActivity>()
        gathering.view<TextView>(R.id.gathering_tv_records).performClick()
        val records = gathering.follow<GatheringRecordListActivity>()

        // The day's total is the sum of its receipts with trailing zeros stripped, so 3.5 shows as
        // "3.5".
        until { records.view<TextView>(R.id.gathering_record_tv_total).text.takeIf { it.contains("3.5") } }
    }

    @Test
    fun `the receipt records past the first page show when the list is flung to its end`() {
        val me = logIn("13860000062")
        val payer = TestBackend.registered("13860000063", "abc123")
        // paid to my code on 16 days; a page is 15 days
        val clock = TestBackend.backend.profiles.clock
        try {
            (1..16).forEach { day ->
                TestBackend.backend.profiles.clock = { clock() - day * 86_400_000L }
                wallet.bill(me, Wallet.RECEIPT, wallet.coin("USDT"), BigDecimal(day), other = payer)
            }
        } finally {
            TestBackend.backend.profiles.clock = clock
        }
        val screen = open<MyWalletActivity>(Intent(RuntimeEnvironment.getApplication(), MyWalletActivity::class.java))
        screen.view<TextView>(R.id.my_wallet_tv_gathering).performClick()
        val gathering = screen.follow<GatheringActivity>()
        gathering.view<TextView>(R.id.gathering_tv_records).performClick()
        val records = gathering.follow<GatheringRecordListActivity>()
        // The first page holds 15 of the 16 day groups.
        val list = until { records.scrollableView.scrollable.takeIf { it.expandableListAdapter?.groupCount == 15 } }

        // The fling, followed by letting the looper run, brings the list to its end so that the
        // next page is loaded, adding the 16th group.
        laidOut(list).fling(20000)
        lxtx.im.idle(3000)

        until { list.takeIf { it.expandableListAdapter.groupCount == 16 } }
    }
}
