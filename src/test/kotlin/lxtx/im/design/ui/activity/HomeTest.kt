/*
 * Builds MainActivity against the test backend and checks its tab bar and how it reacts to IM
 * messages. One test clicks each tab and checks the current page index, the fragment class and the
 * tab's selected state. It then sends a friend's message and waits for the chat tab's badge. The
 * other test sends an action 999 message to the signed-in account. It expects the home screen to
 * start LoginActivity, show the update toast and leave the user signed out.
 */
package lxtx.im.design.ui.activity

import android.view.View
import android.widget.LinearLayout
import backend.Attachment
import backend.TestBackend
import lxtx.im.app.R
import lxtx.im.design.ui.activity.login.LoginActivity
import lxtx.im.design.ui.frag.ChatFragment
import lxtx.im.design.ui.frag.FindFragment
import lxtx.im.design.ui.frag.MeFrag
import lxtx.im.design.ui.frag.ContactFrag
import lxtx.im.facade.SpUser
import lxtx.im.idle
import lxtx.im.logIn
import lxtx.im.model.User
import org.junit.Before
import lxtx.im.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The home screen's four tabs and the chat badge, and being forced offline and logging in again. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val backend = TestBackend.backend

    @Before
    fun signedOut() = User.clear()

    @Test
    fun `the four tabs show their pages and an unread chat shows the chat badge`() {
        val me = logIn(PHONE_TABS)
        val friend = TestBackend.registered(PHONE_FRIEND, "abc123")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = home.findViewById<LinearLayout>(R.id.main_layout_tab)!!
        val badge = tabs.getChildAt(0).findViewById<View>(R.id.main_tab_iv_badge)!!
        // Lets the main looper run on first, so the badge has settled before it must be hidden.
        idle(500)
        assertEquals(View.GONE, badge.visibility)

        val pages = listOf(ChatFragment::class, ContactFrag::class, FindFragment::class, MeFrag::class)
        // Tabs are clicked from index 3 down to 0; pages is indexed by the same position, so each
        // tab must open the fragment class listed at its own index.
        for (index in listOf(3, 2, 1, 0)) {
            tabs.getChildAt(index).performClick()
            idle()
            assertEquals(index, home.getCurrentItem())
            assertTrue(pages[index].isInstance(home.getCurrentFragment()))
            assertTrue(tabs.getChildAt(index).isSelected)
        }

        backend.nim.send(me, Attachment(action = "0", content = mapOf("key" to "hi"), sender = friend.account, receiver = me.account))
        waitFor { badge.takeIf { it.visibility == View.VISIBLE } }
    }

    @Test
    fun `a forced logout from IM closes the home screen on the login screen`() {
        val me = logIn(PHONE_KICKED)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        backend.nim.send(me, Attachment(action = "999", receiver = me.account))

        // nextStartedActivity hands out started intents one at a time; intents with no component
        // are skipped until one naming an activity class arrives.
        val next = waitFor { shadowOf(home).nextStartedActivity?.takeIf { it.component != null } }
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        assertEquals(home.getString(R.string.please_update_app_version), ShadowToast.getTextOfLatestToast())
        assertFalse(SpUser.isLogin())
    }

    private companion object {
        const val PHONE_TABS = "13810000020"
        const val PHONE_FRIEND = "13810000021"
        const val PHONE_KICKED = "13810000022"
    }
}
