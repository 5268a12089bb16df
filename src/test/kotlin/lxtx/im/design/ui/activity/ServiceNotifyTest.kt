/*
 * Sends a notice with action 439 and format 56 through the test backend and waits until
 * ServiceNotifyRepo returns it. The test then opens ServiceNotifyActivity and checks that the row
 * shows the coin name and the amount. Clicking the row's detail view must start
 * NewBillDetailsActivity carrying the notice's billId.
 */
package lxtx.im.design.ui.activity

import android.content.Intent
import android.view.View
import lxtx.im.design.repo.ServiceNotifyRepo
import backend.Attachment
import backend.TestBackend
import lxtx.im.app.R
import lxtx.im.design.ui.activity.wallet.NewBillDetailsActivity
import lxtx.im.logIn
import lxtx.im.startedIntent
import lxtx.im.waitTimed
import lxtx.im.withText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A bank card notice of the service account is listed under the service notifications and opens its bill. */
@RunWith(RobolectricTestRunner::class)
class ServiceNotifyTest {
    private val backend = TestBackend.backend

    @Test
    fun `a bank card notice is listed and opens its bill`() {
        val me = logIn("13894000011")
        val notice = Attachment("439", mapOf("billId" to "B-77", "amount" to "12.5", "coinName" to "USDT",
                "createTime" to System.currentTimeMillis().toString()), format = "56")
        backend.nim.notify(me, notice)
        // Polls a fresh repository until it returns the stored notice, so the notice is in place
        // before the screen is built.
        waitTimed { ServiceNotifyRepo().data().takeIf { it.isNotEmpty() } }

        val screen = Robolectric.buildActivity(ServiceNotifyActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), ServiceNotifyActivity::class.java)).setup().get()
        waitTimed { screen.window.decorView.withText("USDT") }
        assertTrue(screen.window.decorView.withText("12.5") != null)
        waitTimed { screen.findViewById<View>(R.id.item_tv_transaction_bank_detail) }.performClick()

        assertEquals("B-77", startedIntent<NewBillDetailsActivity>().getStringExtra("billId"))
    }
}
