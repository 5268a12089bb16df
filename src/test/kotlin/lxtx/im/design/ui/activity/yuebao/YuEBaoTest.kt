/*
 * Tests the savings screens, with each test on its own phone number. saver logs in, stores an
 * encoded pay password, and sets the principal and start time of the USDT holding in the backend's
 * "team" savings. homeLoaded starts HomeActivity and waits for its total. Navigation goes through
 * next, which clicks, catches the started intent and builds that activity from it. settle and
 * shows wait while the main looper runs, and typePayPassword fills the JoinGameDialog that asks
 * for the pay password.
 */
package lxtx.im.design.ui.activity.yuebao

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.Account
import backend.RedPackets
import backend.TestBackend
import lib.chat.location.PasswordEncoder
import lxtx.im.app.R
import lxtx.im.logIn
import lxtx.im.waitFor
import lxtx.im.idle
import lxtx.im.design.ui.dialog.JoinGameDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import lxtx.im.design.ui.activity.wallet.find
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

/**
 * The savings home (no screen of the program opens it, so the test starts it as its
 * manifest entry), moving money in and out, earnings details, payment details and agent rebates.
 */
@RunWith(RobolectricTestRunner::class)
class YuEBaoTest {
    private val backend = TestBackend.backend
    /**
     * A getter, so the coin is looked up in the backend on each use.
     */
    private val usdt get() = backend.wallet.coin("USDT")

    @Test
    fun `the savings home shows the balance with yesterday's earnings`() {
        val me = saver(PHONE_HOME, principal = "1000", daysAgo = 1)

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

        // 1000 at 3.65 % a year earns 0.1 a day
        shows("1000.1") { home.text(R.id.home_tv_total_amount) }
        assertEquals("0.1", home.text(R.id.home_tv_yesterday_earnings))
        assertEquals("0.1", home.text(R.id.home_tv_earnings_amount))
        // Earnings add to the displayed total but leave the stored principal at 1000.
        assertEquals(BigDecimal("1000"), backend.yuEBao.holding("team", me, usdt).principal)
    }

    @Test
    fun `money moved into savings leaves the wallet after the pay password`() {
        val me = saver(PHONE_INTO, principal = "0")
        backend.wallet.deposit(me, "1", "50")
        val home = homeLoaded()

        val transfer = next<TransferActivity>(home) { home.findViewById<View>(R.id.home_tv_transfer_into)!!.performClick() }
        // The amount field's hint offers the 50 just deposited.
        shows("50") { transfer.findViewById<EditText>(R.id.transfer_et_amount)!!.hint?.toString().orEmpty() }
        transfer.findViewById<EditText>(R.id.transfer_et_amount)!!.setText("20")
        transfer.findViewById<View>(R.id.transfer_tv_confirm)!!.performClick()
        typePayPassword()

        // The result page starting marks the move as done. 50 less the 20 moved leaves 30 in the
        // wallet and 20 in savings.
        settle { shadowOf(transfer).nextStartedActivity?.takeIf { it.component?.className == TransferResultActivity::class.java.name } }
        assertEquals(BigDecimal("20"), backend.yuEBao.holding("team", me, usdt).principal)
        assertEquals(BigDecimal("30"), backend.wallet.balance(me, usdt))
    }

    @Test
    fun `moving out more than the savings balance is refused before the password, the whole balance is not`() {
        saver(PHONE_LIMIT, principal = "10")
        val home = homeLoaded()
        val transfer = next<TransferActivity>(home) { home.findViewById<View>(R.id.home_tv_transfer_principal)!!.performClick() }
        shows("10") { transfer.findViewById<EditText>(R.id.transfer_et_amount)!!.hint?.toString().orEmpty() }

        // One hundredth above the 10 held is refused by a toast with no password dialog, while
        // exactly 10 brings up the dialog.
        transfer.findViewById<EditText>(R.id.transfer_et_amount)!!.setText("10.01")
        transfer.findViewById<View>(R.id.transfer_tv_confirm)!!.performClick()
        assertEquals(transfer.getString(R.string.balance_transfer_available_balance), ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getShownDialogs().none { it is JoinGameDialog })

        transfer.findViewById<EditText>(R.id.transfer_et_amount)!!.setText("10")
        transfer.findViewById<View>(R.id.transfer_tv_confirm)!!.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is JoinGameDialog)
    }

    @Test
    fun `earnings details list the earnings of each day`() {
        // Starting two days back gives two rows of earnings.
        saver(PHONE_EARNINGS, principal = "3650", daysAgo = 2)
        val home = homeLoaded()

        val details = next<EarningsDetailsActivity>(home) { home.findViewById<View>(R.id.home_layout_more)!!.performClick() }

        // 3650 at 3.65 % a year earns 0.365 a day; the rows of the record page (its layout gives the pager no height)
        val record = details.supportFragmentManager.fragments.first() as lxtx.im.design.ui.frag.EarningsDetailsFrag
        shows("0.365,0.365") { record.viewModel.getDataList().joinToString(",") { it.amount } }
    }

    @Test
    fun `payment details list the moves and open one`() {
        val me = saver(PHONE_DETAILS, principal = "0")
        backend.wallet.deposit(me, "1", "50")
        val holding = backend.yuEBao.holding("team", me, usdt)
        // The principal and a move record are written straight into the holding, with no transfer
        // made through the app.
        holding.principal = BigDecimal("7")
        holding.moves.add(mapOf("account" to 2, "type" to 2, "typeName" to "into", "amount" to "7", "remarks" to "into",
            "createTime" to System.currentTimeMillis()))
        val home = homeLoaded()

        // The first child on the right side of the second navigation bar is the button that opens
        // the payment list.
        val list = next<PaymentDetailsListActivity>(home) { (home.navBar2.right as ViewGroup).getChildAt(0).performClick() }
        shows("7") { list.texts().joinToString("|") }
        val rows = list.recyclerView
        // The first row that is not a plain TextView and carries a 7.
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }.first { it !is TextView && it.texts().any { t -> t.contains("7") } }
        row.performClick()
        val intent = settle { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.component != null } }
        assertEquals(PaymentDetailActivity::class.java.name, intent.component?.className)
        val detail = Robolectric.buildActivity(PaymentDetailActivity::class.java, intent).setup().get()

        shows("7") { detail.texts().joinToString("|") }
    }

    @Test
    fun `agent rebates show the rate and nobody invited`() {
        saver(PHONE_REBATE, principal = "0")
        val home = homeLoaded()

        val rebate = next<AgentRebateActivity>(home) { home.findViewById<View>(R.id.home_layout_rebate)!!.performClick() }

        // Nobody has been invited, so the invite count and the rebate total both show a 0.
        settle { rebate.text(R.id.agent_rebate_tv_invite_num).takeIf { it.contains("0") } }
        assertTrue(rebate.text(R.id.agent_rebate_tv_total).contains("0"))
    }

    /** Logs in [phone] with [principal] USDT in savings put there [daysAgo] days ago. */
    private fun saver(phone: String, principal: String, daysAgo: Int = 0): Account {
        val me = logIn(phone)
        // Stored in the form PasswordEncoder.payPwdEncrypt gives it, so typing PAY_PASSWORD in the
        // dialog matches.
        backend.wallet.purse(me).payPassword = PasswordEncoder.payPwdEncrypt(PAY_PASSWORD)
        backend.yuEBao.holding("team", me, usdt).apply {
            this.principal = BigDecimal(principal)
            // Moving since back by daysAgo whole days gives the holding that many days of
            // earnings. A daysAgo of 0 makes it start now.
            since -= daysAgo * RedPackets.DAY
        }
        return me
    }

    private fun homeLoaded(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Once the total is filled in, the home page has its data.
        settle { home.text(R.id.home_tv_total_amount).takeIf { it.isNotEmpty() } }
        return home
    }

    /** Waits for [read] while the main looper's clock moves on (the app posts some answers delayed). */
    private fun <T> settle(read: () -> T?): T = waitFor { idle(50); read() }

    /** Waits until [read] shows [expected], failing with what it shows then. */
    private fun shows(expected: String, read: () -> String) {
        try {
            settle { read().takeIf { it.contains(expected) } }
        } catch (e: AssertionError) {
            assertEquals(expected, read())
        }
    }

    /**
     * Clicks, waits for an intent with a component started from the given activity, checks that it
     * names T, and builds T from that intent. Robolectric does not start the next activity on its
     * own.
     */
    private inline fun <reified T : Activity> next(from: Activity, click: () -> Unit): T {
        click()
        val intent = settle { shadowOf(from).nextStartedActivity?.takeIf { it.component != null } }
        assertEquals(T::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    private fun typePayPassword() {
        // The last JoinGameDialog that is still showing, so an older, dismissed one is not picked.
        val dialog = settle { ShadowDialog.getShownDialogs().lastOrNull { it is JoinGameDialog && it.isShowing } }
        // Fills the first EditText inside the password view and clicks nothing. The entry alone is
        // expected to complete the payment.
        find<EditText>(dialog.findViewById<ViewGroup>(R.id.join_game_view_pwd)!!)!!.setText(PAY_PASSWORD)
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun Activity.texts(): List<String> = window.decorView.texts()

    /**
     * Walks the tree depth first, parents before children. EditTexts are counted because they are
     * TextViews.
     */
    private fun View.texts(): List<String> {
        val all = ArrayList<String>()
        fun walk(view: View) {
            if (view is TextView) all.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(this)
        return all
    }

    /**
     * One number per test, so no test meets another test's savings, wallet or password.
     */
    private companion object {
        const val PAY_PASSWORD = "135790"
        const val PHONE_HOME = "13870000001"
        const val PHONE_INTO = "13870000002"
        const val PHONE_LIMIT = "13870000003"
        const val PHONE_EARNINGS = "13870000004"
        const val PHONE_DETAILS = "13870000005"
        const val PHONE_REBATE = "13870000006"
    }
}
