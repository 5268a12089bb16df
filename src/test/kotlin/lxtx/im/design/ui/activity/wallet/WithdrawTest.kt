/*
 * Exercises recharging, address withdrawals and flash exchanges on the withdrawal page against the
 * test backend. withPayPassword gives an account 100 of a coin, and optionally a pay password,
 * before logging it in. openWithdrawal reaches the virtual currency tab. withdraw chains both
 * steps with a recipient and fills the form up to the transfer click, leaving the test to type the
 * password or check the refusal. usdt reads a balance back from the backend as text for
 * comparison.
 */
package lxtx.im.design.ui.activity.wallet

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import backend.Account
import backend.TestBackend
import backend.Wallet
import lib.chat.view.gridpasswordview.GridPasswordView
import lxtx.im.PASSWORD
import lxtx.im.app.R
import lxtx.im.design.ui.activity.wallet.flash.FlashOrderDetailActivity
import lxtx.im.design.ui.activity.wallet.flash.FlashOrderDetailActivityCreator
import lxtx.im.logIn
import lxtx.im.texts
import lxtx.im.views
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.atomic.AtomicInteger

/** Recharging shows the coin's deposit address; a withdrawal to an address, through the withdrawal page. */
@RunWith(RobolectricTestRunner::class)
class WithdrawTest {
    private val wallet = TestBackend.backend.wallet

    private fun openWallet() = open<MyWalletActivity>(Intent(RuntimeEnvironment.getApplication(), MyWalletActivity::class.java))

    @Test
    fun `recharging a coin shows its deposit address`() {
        val me = logIn("13860000030")
        val screen = openWallet()

        screen.view<TextView>(R.id.my_wallet_tv_recharge).performClick()
        val recharge = screen.follow<RechargeActivity>()
        recharge.view<TextView>(R.id.recharge_tv_virtual_currency).performClick()

        val address = recharge.view<TextView>(R.id.receipt_tv_address)
        // The coin the recharge page shows first, read once it has text. Its deposit address in
        // the backend must then appear on the page.
        val coin = until { recharge.view<TextView>(R.id.receipt_tv_coin_type).text.toString().takeIf { it.isNotEmpty() } }
        until { address.text.takeIf { it == wallet.address(me, wallet.coin(coin)) } }
    }

    /** [phone], with 100 of [coin] and a pay password (set before the login, as the app learns of it then), logged in. */
    private fun withPayPassword(phone: String, coin: String, set: Boolean = true): Account {
        val account = TestBackend.registered(phone, PASSWORD)
        wallet.deposit(account, coin, "100")
        if (set) wallet.purse(account).payPassword = payPassword()
        return logIn(phone)
    }

    /** Wallet → Withdraw, the virtual currency page. */
    private fun openWithdrawal(): WithdrawActivity {
        val screen = openWallet()
        screen.view<TextView>(R.id.my_wallet_tv_withdraw).performClick()
        // The withdraw page's virtual currency tab shares its view id with the recharge page's
        // tab.
        return screen.follow<WithdrawActivity>().apply { view<TextView>(R.id.recharge_tv_virtual_currency).performClick() }
    }

    /**
     * [me] with 100 USDT and a pay password goes Wallet → Withdraw, the virtual currency page
     * (USDT first once its coins show), and asks to withdraw [amount] to [other]'s USDT address.
     */
    private fun withdraw(me: String, other: String, amount: String, payPassword: Boolean = true): WithdrawActivity {
        val to = TestBackend.registered(other, PASSWORD)
        withPayPassword(me, "USDT", payPassword)
        val withdraw = openWithdrawal()
        // Waits for the coin list to load with USDT first, so the address and amount go into the
        // USDT form.
        until { withdraw.view<TextView>(R.id.withdraw_tv_name).text.takeIf { it == "USDT" } }
        withdraw.view<EditText>(R.id.withdraw_et_address).setText(wallet.address(to, wallet.coin("USDT")))
        withdraw.view<EditText>(R.id.withdraw_et_amount).setText(amount)
        withdraw.view<TextView>(R.id.withdraw_tv_transfer).performClick()
        return withdraw
    }

    /**
     * Looks the account up by its "CN" phone entry and formats its USDT balance with the backend's
     * own text form, so "50" compares as written.
     */
    private fun usdt(phone: String) = wallet.text(wallet.balance(TestBackend.backend.accounts.byPhone("CN", phone)!!, wallet.coin("USDT")))

    @Test
    fun `a withdrawal to another wallet's address takes the amount here and brings it there`() {
        val withdraw = withdraw("13860000031", "13860000032", "50")
        typePayPassword()

        until { withdraw.isFinishing.takeIf { it } }
        // 50 of the 100 leaves 50 here, and the recipient, who was given nothing at registration,
        // now holds 50.
        assertEquals("50", usdt("13860000031"))
        assertEquals("50", usdt("13860000032"))
        assertEquals(Wallet.ADDRESS_TRANSFER, TestBackend.backend.accounts.byPhone("CN", "13860000031")!!.let { wallet.purse(it).bills.first().type })
    }

    @Test
    fun `an amount above the balance is refused by the page`() {
        val withdraw = withdraw("13860000033", "13860000034", "150")

        val refusal = RuntimeEnvironment.getApplication().getString(R.string.wallet_payment_not_enough)
        // 150 is above the 100 held, so a dialog must come up whose texts include the not-enough
        // message.
        until { ShadowDialog.getShownDialogs().firstOrNull { dialog -> dialog.isShowing && dialog.window?.decorView?.let { refusal in texts(it) } == true } }
        // No dialog shown so far held a GridPasswordView, so the pay password was never asked for.
        assertEquals(0, ShadowDialog.getShownDialogs().count { dialog -> dialog.window?.decorView?.let { find<GridPasswordView>(it) } != null })
        assertEquals("100", usdt("13860000033"))
        assertFalse(withdraw.isFinishing)
    }

    @Test
    fun `a flash exchange on the withdrawal page buys the coin at the backend's rate`() {
        val me = withPayPassword("13860000035", "BTC")
        val withdraw = openWithdrawal()
        // USDT is bought, with BTC (the first coin that pays for it)
        until { withdraw.view<TextView>(R.id.withdraw_tv_use_coin_name).text.takeIf { it == "BTC" } }
        withdraw.view<EditText>(R.id.withdraw_et_use).setText("0.001")
        until { withdraw.view<EditText>(R.id.withdraw_et_exchange).text.toString().takeIf { it.isNotEmpty() } }
        withdraw.view<TextView>(R.id.withdraw_tv_flash).performClick()
        val confirm = RuntimeEnvironment.getApplication().getString(R.string.confirm)
        until { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView }
            .let { dialog -> views(dialog).filterIsInstance<TextView>().first { it.text.toString() == confirm }.performClick() }
        typePayPassword()

        until { wallet.text(wallet.balance(me, wallet.coin("USDT"))).takeIf { it == "50" } }
        // Spending 0.001 BTC leaves 99.999 of the 100 deposited, and the 50 USDT bought is what
        // the backend's rate gives for it.
        assertEquals("99.999", wallet.text(wallet.balance(me, wallet.coin("BTC"))))

        // the paid order's detail, opened as the withdrawal page opens it (without its status), shows it done and settles
        val asked = served("api/v1/wallet/flash/order/detail")
        val detail = open<FlashOrderDetailActivity>(FlashOrderDetailActivityCreator.newIntent(RuntimeEnvironment.getApplication(), wallet.purse(me).bills.first().billId, null))
        until { detail.view<TextView>(R.id.flash_order_detail_tv_status).text.takeIf { it == detail.getString(R.string.flash_success) } }
        // Twenty rounds of idling and sleeping give the page room to ask again. Exactly one
        // request means the finished order is not fetched a second time.
        repeat(20) { lxtx.im.idle(100); Thread.sleep(100) }
        assertEquals(1, asked.get())
    }

    /** Counts the requests the backend stand-in answers on [path] from now on (it keeps no count of its own). */
    private fun served(path: String): AtomicInteger {
        // The handler already routed on path, kept so that the counting wrapper still answers as
        // before.
        val answer = TestBackend.backend.handler(path)
        // Re-routes path to a wrapper that counts and then delegates. Requests sent before this
        // call are not counted.
        return AtomicInteger().also { count -> TestBackend.backend.route(path) { count.incrementAndGet(); answer(it) } }
    }

    @Test
    fun `without a pay password the withdrawal sends the user to verify the phone first`() {
        val withdraw = withdraw("13860000036", "13860000037", "10", payPassword = false)

        // Without a pay password, the transfer click leads to FindPayPwdActivity, and the 100
        // stays untouched.
        assertEquals(FindPayPwdActivity::class.java, withdraw.follow<Activity>().javaClass)
        assertEquals("100", usdt("13860000036"))
    }
}
