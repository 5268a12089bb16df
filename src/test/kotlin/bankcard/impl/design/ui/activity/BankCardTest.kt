/*
 * Robolectric tests of card top-ups, the pay password dialog, card bills and PIN setting, each
 * starting its screen from a Creator intent or a route. cardHolder logs in a distinct phone per
 * test, stores the encoded pay password and issues the card, so every test begins with an issued
 * card. The tests act through the views and then use settle to step the main looper in 50 ms
 * slices until the backend or the views show the result. typePayPassword and the PIN helper fill
 * the six-digit entry views, and no confirm button is clicked after that.
 */
package bankcard.impl.design.ui.activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.Account
import backend.BankCards
import backend.TestBackend
import bankcard.impl.R
import inject.annotation.route.Router
import lib.chat.location.PasswordEncoder
import lib.chat.ui.dialog.InputPwdDialog
import lxtx.im.idle
import lxtx.im.logIn
import lxtx.im.waitFor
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
 * Topping up a card, its bills and its PIN. No screen of the program opens the card
 * service, so each test starts its screen by the route or Creator the card pages call.
 */
@RunWith(RobolectricTestRunner::class)
class BankCardTest {
    private val backend = TestBackend.backend
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun `a card is topped up from the wallet after the pay password`() {
        // The deposit puts 80 USDT in the wallet, so topping up 30 should leave 30 on the card and
        // 50 in the wallet.
        val me = cardHolder(PHONE_RECHARGE)
        backend.wallet.deposit(me, "1", "80")

        val screen = open<RechargeOrWithdrawActivity>(RechargeOrWithdrawActivityCreator.newIntent(app,
            backend.bankCards.application(me).userCardId, RechargeOrWithdrawActivity.RECHARGE))
        // This waits until the available-balance currency label is filled, so the amount is typed
        // only after the screen has loaded.
        settle { screen.findViewById<TextView>(R.id.recharge_or_withdraw_tv_available_balance_currency)!!.text.takeIf { it.isNotEmpty() } }
        screen.findViewById<EditText>(R.id.recharge_or_withdraw_et)!!.setText("30")
        screen.findViewById<View>(R.id.recharge_or_withdraw_tv_confirm)!!.performClick()
        // Filling the dialog's password view is the last step; the balance check below shows that
        // the payment went through.
        typePayPassword()

        settle { backend.bankCards.application(me).balance.takeIf { it.signum() > 0 } }
        assertEquals(BigDecimal("30"), backend.bankCards.application(me).balance)
        assertEquals(BigDecimal("50"), backend.wallet.balance(me, backend.wallet.coin("USDT")))
    }

    @Test
    fun `the pay password dialog shows the amount typed again after the first dialog was closed`() {
        val me = cardHolder(PHONE_RECHARGE_AGAIN)
        backend.wallet.deposit(me, "1", "80")

        val screen = open<RechargeOrWithdrawActivity>(RechargeOrWithdrawActivityCreator.newIntent(app,
            backend.bankCards.application(me).userCardId, RechargeOrWithdrawActivity.RECHARGE))
        val currency = settle { screen.findViewById<TextView>(R.id.recharge_or_withdraw_tv_available_balance_currency)!!.text.takeIf { it.isNotEmpty() } }
        screen.findViewById<EditText>(R.id.recharge_or_withdraw_et)!!.setText("30")
        screen.findViewById<View>(R.id.recharge_or_withdraw_tv_confirm)!!.performClick()
        // Closing the first dialog without a password must leave the card untouched, so only the
        // second amount can reach the balance.
        settle { ShadowDialog.getShownDialogs().lastOrNull { it is InputPwdDialog && it.isShowing } }.findViewById<View>(R.id.input_pwd_iv_close)!!.performClick()
        screen.findViewById<EditText>(R.id.recharge_or_withdraw_et)!!.setText("40")
        screen.findViewById<View>(R.id.recharge_or_withdraw_tv_confirm)!!.performClick()

        val dialog = settle { ShadowDialog.getShownDialogs().lastOrNull { it is InputPwdDialog && it.isShowing } }
        // The dialog's amount is the typed number followed by the currency read from the screen,
        // so 40 plus that currency and not 30.
        assertEquals("40$currency", dialog.findViewById<TextView>(R.id.input_pwd_tv_num)!!.text.toString())
        typePayPassword()
        settle { backend.bankCards.application(me).balance.takeIf { it.signum() > 0 } }
        // A card balance of 40 rather than 30 or 70 shows that only the payment from the second
        // dialog was made.
        assertEquals(BigDecimal("40"), backend.bankCards.application(me).balance)
    }

    @Test
    fun `the card's bills list its top-ups`() {
        val me = cardHolder(PHONE_BILLS)
        val card = backend.bankCards.application(me)
        card.balance = BigDecimal("12.5")
        // The bill is added straight to the backend card with the recharge type and an amount of
        // 12.5, so the list only needs to show that number.
        card.bills.add(mapOf("type" to BankCards.RECHARGE, "typeName" to "recharge", "title" to "recharge",
            "time" to System.currentTimeMillis(), "status" to "1", "orderNo" to "N1", "amount" to "12.5",
            "balance" to "12.5", "currency" to BankCards.CURRENCY))

        val bills = open<BankCardBillDetailActivity>(BankCardBillDetailActivityCreator.newIntent(app))

        settle { bills.texts().firstOrNull { it.contains("12.5") } }
    }

    @Test
    fun `a PIN typed twice alike is set on the card, one typed differently is not`() {
        val me = cardHolder(PHONE_PIN)
        // The route is sent through the application, so the started intent is read from the
        // application's shadow.
        val set = open<SetPinActivity>(Router.build("/bank_card/activity_service_PIN").navigate(app).let {
            shadowOf(app).nextStartedActivity
        })
        set.password(R.id.bank_card_set_pin_view_pwd, "246802")
        val confirm = open<ConfirmPinActivity>(settle { shadowOf(set).nextStartedActivity?.takeIf { it.component != null } })

        // A six-digit PIN that differs from 246802 keeps the confirm screen open and shows the
        // mismatch hint.
        confirm.password(R.id.bank_card_confirm_pin_view_pwd, "135791")
        assertEquals(confirm.getString(R.string.bank_card_pin_not_match),
            confirm.findViewById<TextView>(R.id.bank_card_confirm_pin_tv_hint)!!.text.toString())
        confirm.password(R.id.bank_card_confirm_pin_view_pwd, "246802")

        // Typing the matching PIN makes the screen finish, and only then is pinSet checked in the
        // backend.
        settle { confirm.takeIf { it.isFinishing } }
        assertTrue(backend.bankCards.application(me).pinSet)
    }

    /** Logs in [phone] whose card the bank has issued, the pay password set. */
    private fun cardHolder(phone: String): Account {
        val me = logIn(phone)
        // The password is stored in the form PasswordEncoder.payPwdEncrypt gives, while the dialog
        // is filled with the plain PAY_PASSWORD.
        backend.wallet.purse(me).payPassword = PasswordEncoder.payPwdEncrypt(PAY_PASSWORD)
        backend.bankCards.application(me).status = BankCards.REVIEWING
        backend.bankCards.issue(me)
        return me
    }

    private inline fun <reified T : Activity> open(intent: android.content.Intent): T {
        // The intent has to name exactly T's class, so a route that led elsewhere fails here
        // instead of building the wrong screen.
        assertEquals(T::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /** Waits for [read] while the main looper's clock moves on (the app posts some answers delayed). */
    private fun <T> settle(read: () -> T?): T = waitFor { idle(50); read() }

    private fun typePayPassword() {
        // The latest InputPwdDialog that is still showing is used, so a dialog that was closed
        // earlier is never typed into.
        val dialog = settle { ShadowDialog.getShownDialogs().lastOrNull { it is InputPwdDialog && it.isShowing } }
        find<EditText>(dialog.findViewById<ViewGroup>(R.id.input_pwd_view_pwd)!!)!!.setText(PAY_PASSWORD)
    }

    /**
     * Finds the first EditText inside the entry view with the given id and sets the whole code at
     * once.
     */
    private fun Activity.password(id: Int, text: String) = find<EditText>(findViewById<ViewGroup>(id)!!)!!.setText(text)

    private fun Activity.texts(): List<String> {
        val all = ArrayList<String>()
        // The walk is depth-first over the view tree, and EditText is a TextView, so typed text is
        // collected as well.
        fun walk(view: View) {
            if (view is TextView) all.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(window.decorView)
        return all
    }

    /**
     * Each test uses its own phone, so the cards and wallets these tests change in the shared
     * backend stay apart.
     */
    private companion object {
        const val PAY_PASSWORD = "135790"
        const val PHONE_RECHARGE = "13870000101"
        const val PHONE_BILLS = "13870000102"
        const val PHONE_PIN = "13870000103"
        const val PHONE_RECHARGE_AGAIN = "13870000104"
    }
}
