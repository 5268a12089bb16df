/*
 * Robolectric tests of the bank card service screen, which they open through its route because no
 * program screen links to it. openService sends the route through the application, then builds the
 * activity from the intent the application's shadow recorded as started. Each test first sets the
 * logged-in account's card state in the shared TestBackend and then polls the view tree until the
 * expected texts appear. The second test goes on from the service screen into the application
 * history by clicking the progress button.
 */
package bankcard.impl.design.ui.activity

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import backend.BankCards
import backend.TestBackend
import bankcard.impl.R
import inject.annotation.route.Router
import lxtx.im.design.ui.activity.wallet.layOut
import lxtx.im.design.ui.activity.wallet.until
import lxtx.im.logIn
import lxtx.im.texts
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

/**
 * The card service shows my issued card; a submitted application shows its
 * progress, which opens the application history. No screen of the program opens the card service:
 * the tests start it by its route.
 */
@RunWith(RobolectricTestRunner::class)
class BankCardServiceTest {
    private val cards = TestBackend.backend.bankCards
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun `the card service shows my issued card with its balance`() {
        val me = logIn("13960000021")
        // The application is set to reviewing before the card is issued, the same order
        // BankCardTest's cardHolder uses.
        cards.application(me).status = BankCards.REVIEWING
        cards.issue(me).balance = BigDecimal("12.5")

        val service = openService()

        // Both the balance 12.5 and the card currency must appear somewhere in the decor view's
        // texts before until gets a value.
        until { service.takeIf { texts(it.window.decorView).containsAll(listOf("12.5", BankCards.CURRENCY)) } }
    }

    @Test
    fun `a submitted application shows its progress, which lists it in the history`() {
        val me = logIn("13960000022")
        cards.application(me).apply { step = "2"; status = BankCards.REVIEWING }

        val service = openService()
        // The button is matched by its id and by its progress label, so it is only found once the
        // screen shows the submitted application's state.
        val progress = until {
            service.layOut()
            lxtx.im.views(service.window.decorView) { it.id == R.id.bank_card_tv_apply_now && (it as TextView).text == service.getString(R.string.bank_card_apply_progress) }.firstOrNull()
        }
        progress.performClick()
        // The click's intent may be recorded on the activity's shadow or on the application's, so
        // both are checked, and only an intent that names a component is built.
        val history = open<ApplyHistoryActivity>(until { (shadowOf(service).nextStartedActivity ?: shadowOf(app).nextStartedActivity)?.takeIf { it.component != null } })

        val applyNo = cards.application(me).userCardId
        until { history.layOut(); texts(history.window.decorView).takeIf { applyNo in it && history.getString(R.string.bank_card_apply_reviewing) in it } }
    }

    private fun openService(): BankServiceActivity {
        Router.build("/bank_card/activity_service").navigate(app)
        // Only an intent that names a component is taken, which open needs to build the activity.
        return open(until { shadowOf(app).nextStartedActivity?.takeIf { it.component != null } })
    }

    private inline fun <reified T : Activity> open(intent: Intent): T =
        Robolectric.buildActivity(T::class.java, intent).setup().visible().get()
}
