/*
 * Drives the card service's apply screens under Robolectric against the test backend. Each test
 * logs a user in, opens the service screen by its route, taps its apply button and builds the
 * apply screen from the intent that tap started. The helpers share that one apply controller. They
 * find a form row by its label text in the step list showing now, type into the row's EditText,
 * open pickers and carry the picker screen's result back by hand, then press the step's next
 * button once it is on. Dialogs are found among the shown ones by the text they display.
 */
package bankcard.impl.design.ui.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.Account
import backend.BankCards
import backend.TestBackend
import bankcard.impl.R
import inject.annotation.route.Router
import lxtx.im.design.ui.activity.wallet.find
import lxtx.im.design.ui.activity.wallet.layOut
import lxtx.im.design.ui.activity.wallet.payPassword
import lxtx.im.design.ui.activity.wallet.typePayPassword
import lxtx.im.design.ui.activity.wallet.until
import lxtx.im.logIn
import lxtx.im.views
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

/**
 * Applying for a card from the card service, step by step (name and phone, the SMS code,
 * then details and the fee). No screen of the program opens the card service: it is started by
 * its route. The screen is tall so that every row of a step is laid out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp")
class BankCardApplyTest {
    private val backend = TestBackend.backend
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun `an application filled in step by step is submitted and its fee paid with the pay password`() {
        val me = logIn("13897000001")
        // The final check expects 15 USDT left from this deposit, so the fee is taken from this
        // balance.
        backend.wallet.deposit(me, "1", "20")
        // The purse's pay password is the one the second payment types; the first payment types
        // another password on purpose.
        backend.wallet.purse(me).payPassword = payPassword()
        val apply = openApply()

        fill(apply, R.string.bank_card_apply_name, "Ann")
        fill(apply, R.string.bank_card_apply_phone, "13897000001")
        pick(apply, R.string.bank_card_apply_country, "China")
        next(apply)

        // The SMS row's button asks the backend to send a code, which is then read from the
        // backend and typed into the same row.
        until<View> { row(apply, R.string.bank_card_apply_sms) }.findViewById<View>(R.id.item_apply_step_sms_tv_get)!!.performClick()
        fill(apply, R.string.bank_card_apply_sms, until { backend.bankCards.smsCode(me) })
        next(apply)

        fill(apply, R.string.bank_card_apply_email, "ann@example.com")
        // The birth date opens a date dialog; confirming it without changes takes the date it
        // shows.
        select(apply.get(), R.string.bank_card_apply_date_birth)
        dialogClick(until { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing } }.findViewById<View>(R.id.date_tv_confirm)!!)
        pick(apply, R.string.bank_card_apply_country_birth, "China")
        pick(apply, R.string.bank_card_apply_house_country, "China")
        pick(apply, R.string.bank_card_apply_house_province, "Beijing")
        fill(apply, R.string.bank_card_apply_house_city, "Beijing")
        fill(apply, R.string.bank_card_apply_house_address, "1 Long Street")
        fill(apply, R.string.bank_card_apply_house_post_code, "100000")
        next(apply)
        // A wrong password gets the pay error dialog, and the application stays at step "1", so
        // pressing next again retries only the payment.
        typePayPassword("111111")
        dialogClick(until { dialogText(apply.get().getString(R.string.bank_card_pay_result_error)) })
        assertEquals("1", backend.bankCards.application(me).step)
        next(apply)
        typePayPassword()
        dialogClick(until { dialogText(apply.get().getString(R.string.bank_card_pay_result_success)) })

        val application = backend.bankCards.application(me)
        // The screen finishes only after the success dialog is confirmed, and its result extra
        // then names step "2".
        until { apply.get().takeIf { it.isFinishing } }
        assertEquals("2", shadowOf(apply.get()).resultIntent.getStringExtra("BankCardApplyFrag"))
        assertEquals(BankCards.REVIEWING, application.status)
        assertEquals(listOf("Ann", "13897000001", "86", "1 Long Street"),
            listOf("name", "phone", "countryPhone", "address").map { application.fields[it] })
        // 20 deposited less a fee of 5 leaves 15.
        assertEquals(BigDecimal("15"), backend.wallet.balance(me, backend.wallet.coin("USDT")))
    }

    @Test
    fun `a step goes no further while a field it needs is empty`() {
        logIn("13897000002")
        val apply = openApply()

        fill(apply, R.string.bank_card_apply_name, "Ann")
        pick(apply, R.string.bank_card_apply_country, "China")
        // With the name and country set but the phone still empty, the step's button stays off;
        // filling the phone and clearing it again toggles the button.
        assertFalse(nextEnabled(apply.get()))
        fill(apply, R.string.bank_card_apply_phone, "13897000002")
        assertTrue(nextEnabled(apply.get()))
        fill(apply, R.string.bank_card_apply_phone, "")
        assertFalse(nextEnabled(apply.get()))
    }

    @Test
    @Config(qualifiers = "w360dp-h480dp")
    fun `what is typed stays in its field when the form is scrolled on a short screen`() {
        logIn("13897000003")
        val apply = openApply()

        fill(apply, R.string.bank_card_apply_name, "Ann")
        // On the short screen, scrolling 3000 pixels pushes the name row out of view, so its view
        // can be reused for another row. The asserts check that each field still shows its own
        // text once it is back in view.
        scroll(apply, 3000)
        fill(apply, R.string.bank_card_apply_phone, "13897000003")
        scroll(apply, -3000)
        assertEquals("Ann", find<EditText>(until<View> { row(apply, R.string.bank_card_apply_name) })!!.text.toString())
        scroll(apply, 3000)
        assertEquals("13897000003", find<EditText>(until<View> { row(apply, R.string.bank_card_apply_phone) })!!.text.toString())
    }

    private fun scroll(apply: ActivityController<ApplyActivity>, dy: Int) {
        // Only the step list that is shown is scrolled, because other steps' lists can also sit
        // under the step layout.
        views(apply.get().findViewById<View>(R.id.bank_card_apply_layout_step)!!).filterIsInstance<RecyclerView>().first { it.isShown }.scrollBy(0, dy)
        lxtx.im.idle(300)
    }

    private fun openApply(): ActivityController<ApplyActivity> {
        // Navigating the route only records a start on the application. The service screen is then
        // built from that recorded intent.
        Router.build("/bank_card/activity_service").navigate(app)
        val service = Robolectric.buildActivity(BankServiceActivity::class.java,
            until { shadowOf(app).nextStartedActivity?.takeIf { it.component != null } }).setup().visible().get()
        until {
            // The page is laid out again on every try, so the apply button exists as a view once
            // its data has arrived.
            service.layOut()
            views(service.window.decorView).firstOrNull {
                it.id == R.id.bank_card_tv_apply_now && (it as TextView).text == service.getString(R.string.bank_card_apply_now)
            }
        }.performClick()
        val intent = until { shadowOf(service).nextStartedActivity?.takeIf { it.component != null } }
        // The apply button must start the apply screen itself and not some other screen.
        assertEquals(ApplyActivity::class.java.name, intent.component!!.className)
        val apply = Robolectric.buildActivity(ApplyActivity::class.java, intent).setup().visible()
        until<View> { row(apply, R.string.bank_card_apply_name) }
        return apply
    }

    private fun row(apply: ActivityController<ApplyActivity>, label: Int): View? = rowOf(apply.get(), label)

    private fun fill(apply: ActivityController<ApplyActivity>, label: Int, text: String) {
        find<EditText>(until<View> { row(apply, label) })!!.setText(text)
        lxtx.im.idle(100)
    }

    private fun select(activity: ApplyActivity, label: Int) {
        until<View> { rowOf(activity, label) }.findViewById<View>(R.id.item_apply_step_select_layout)!!.performClick()
        lxtx.im.idle(100)
    }

    /** The row of the step showing now whose label is [label]. */
    private fun rowOf(activity: ApplyActivity, label: Int): View? {
        val list = views(activity.findViewById<View>(R.id.bank_card_apply_layout_step)!!).filterIsInstance<RecyclerView>().firstOrNull { it.isShown }
            ?: return null
        val text = activity.getString(label)
        // Only the rows laid out now are searched, so a row that is scrolled away gives null.
        // EditTexts are skipped, so text typed into a field cannot match a label.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { item -> views(item).any { it is TextView && it !is EditText && it.text.toString() == text } }
    }

    /** Picks [name] on the address screen the row [label] opens, and comes back with it as the device would. */
    private fun pick(apply: ActivityController<ApplyActivity>, label: Int, name: String) {
        select(apply.get(), label)
        val request = until { shadowOf(apply.get()).nextStartedActivity?.takeIf { it.component != null } }
        // The apply screen is paused while the address screen is in front, as on a device.
        apply.pause()
        val address = Robolectric.buildActivity(BankAddressActivity::class.java, request).setup().visible()
        val shown = until {
            address.get().layOutAll()
            views(address.get().window.decorView).firstOrNull { it is TextView && it.text.toString() == name }
        }
        // The matched text view itself may not be clickable, so the walk goes up its parents to
        // the first one with a click listener.
        generateSequence(shown) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        val result = shadowOf(address.get())
        assertTrue(address.get().isFinishing)
        // The result of the finished address screen is handed to the apply screen by hand, as the
        // device would.
        shadowOf(apply.get()).receiveResult(request, result.resultCode, result.resultIntent)
        apply.resume()
        lxtx.im.idle(100)
    }

    private fun nextButton(activity: ApplyActivity): TextView =
        until<View> { rowOf(activity, R.string.bank_card_apply_next) }.findViewById<TextView>(R.id.item_apply_step_button_tv)!!

    /** Whether the next button of the step showing now is on, once its row is redrawn. */
    private fun nextEnabled(activity: ApplyActivity): Boolean {
        // The row is given a second to be redrawn before its button is read, because the button's
        // state follows the field changes.
        lxtx.im.idle(1000)
        return nextButton(activity).isEnabled
    }

    private fun next(apply: ActivityController<ApplyActivity>) {
        val button = nextButton(apply.get())
        // The button may be turned on only after the step's data settles, so the click waits for
        // it.
        until { button.takeIf { it.isEnabled } }.performClick()
        lxtx.im.idle(100)
    }

    /** The confirm button of the dialog showing now that says [text]. */
    private fun dialogText(text: String): View? = ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed()
        .mapNotNull { dialog -> dialog.window?.decorView?.let { views(it) } }
        .firstOrNull { all -> all.any { it is TextView && it.text.toString() == text } }
        ?.firstOrNull { it is TextView && it.text.toString() == RuntimeEnvironment.getApplication().getString(R.string.confirm) }

    private fun dialogClick(view: View) {
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        lxtx.im.idle(100)
    }

    private fun Activity.layOutAll() {
        val decor = window.decorView
        // An exact 1080 by 7200 pixel size makes the address list lay out each of its rows, so the
        // name searched for can be found without scrolling.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(7200, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 7200)
    }
}
