/*
 * Points the backend's help-desk setting at a registered account, logs in, opens the settings and
 * taps the customer-service row. The row is found by its label among the laid-out text views. The
 * test then reads the account from the started chat intent. The help-desk list is set before the
 * login, so the app gets it from the server.
 */
package lxtx.im.design.ui.activity.setting

import backend.TestBackend
import lxtx.im.app.R
import android.widget.TextView
import lxtx.im.design.ui.activity.chat.clickRow
import lxtx.im.views
import lxtx.im.design.ui.activity.chat.ChatActivity
import lxtx.im.idle
import lxtx.im.laidOut
import lxtx.im.logIn
import lxtx.im.opened
import lxtx.im.startedIntent
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The settings' customer-service row opens a chat with the help desk the server names. */
@RunWith(RobolectricTestRunner::class)
class CustomerServiceTest {
    /** The help desk goes with this test, so others' logins don't meet it. */
    @After
    fun noHelpDesk() = TestBackend.backend.profiles.settings.helpDesk.clear()

    @Test
    fun `the customer service row opens a chat with the server's help desk`() {
        val desk = TestBackend.registered("13892000001", "abc123")
        // The list is cleared before the desk is added, so it holds only this account.
        TestBackend.backend.profiles.settings.helpDesk.apply { clear(); add(desk) }
        logIn("13892000002")
        val settings = opened(Robolectric.buildActivity(SettingActivity::class.java).setup())
        // The settings load after setup, so the test lets the main looper run and lays out the
        // views before searching them for the row.
        idle(100)
        laidOut(settings.window.decorView)

        val row = views(settings.window.decorView).filterIsInstance<TextView>()
            .first { it.text == settings.getString(R.string.me_custom_service) }
        clickRow(row)

        // The chat opens on the desk's account, passed as `oppositeAccount`.
        assertEquals(desk.account, startedIntent<ChatActivity>().getStringExtra("oppositeAccount"))
    }
}
