/*
 * Sends system notices through the test backend's IM notify channel and checks two ways in. The
 * first test waits for the notice among the stored system notices, opens NoticeActivity and checks
 * the title and text. It then clicks the item, which must start CommonWebViewActivity with the
 * notice's detail URL and its mid. The second test hosts a ChatFragment in a plain
 * FragmentActivity and clicks the row showing the notice's title, which must start NoticeActivity.
 */
package lxtx.im.design.ui.activity

import android.content.Intent
import android.view.View
import app.im.db.Db
import backend.Attachment
import backend.TestBackend
import lxtx.im.app.R
import lxtx.im.logIn
import lxtx.im.startedIntent
import lxtx.im.waitTimed
import lxtx.im.withText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import android.support.v4.app.FragmentActivity
import lxtx.im.design.ui.activity.chat.clickRow
import lxtx.im.design.ui.activity.chat.waitShown
import lxtx.im.design.ui.frag.ChatFragment
import org.robolectric.Shadows.shadowOf
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A system notice the platform sends is listed under the system notices and opens its page; the chat tab gets a notices row. */
@RunWith(RobolectricTestRunner::class)
class NoticeTest {
    private val backend = TestBackend.backend

    @Test
    fun `a system notice is listed and opens its page`() {
        val me = logIn(PHONE)
        val notice = Attachment("1001", mapOf("title" to "Maintenance tonight", "key" to "The wallet rests from 1 to 2.",
                "name" to "The team", "detailUrl" to backend.url + "notice/1"))
        backend.nim.notify(me, notice)
        // Waits until the notice is stored locally, so it is in place before NoticeActivity is
        // built.
        waitTimed { Db.execute { querySystemNotices() }.takeIf { it.isNotEmpty() } }

        val screen = Robolectric.buildActivity(NoticeActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), NoticeActivity::class.java)).setup().get()
        waitTimed { screen.window.decorView.withText("Maintenance tonight") }
        assertTrue(screen.window.decorView.withText("The wallet rests from 1 to 2.") != null)
        waitTimed { screen.findViewById<View>(R.id.item_notice_layout_content) }.performClick()

        val page = startedIntent<CommonWebViewActivity>()
        assertEquals(CommonWebViewActivity::class.java.name, page.component?.className)
        // Only the prefix is checked: the page URL must be the detailUrl followed by a mid query
        // parameter, e.g. backend.url + "notice/1?mid=" + the notice's mid, and anything after
        // that is allowed.
        assertTrue(page.getStringExtra("url")!!.startsWith(backend.url + "notice/1?mid=" + notice.mid))
    }

    @Test
    fun `a system notice makes a row in the chat tab that opens the notices`() {
        val me = logIn("13830000012")
        backend.nim.notify(me, Attachment("1001", mapOf("title" to "New rates", "key" to "Fees fall on Monday.")))
        val main = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = ChatFragment()
        // commitNow attaches the fragment at once, so tab.view already exists when waitShown first
        // reads it.
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()

        clickRow(waitShown({ tab.view!! }, "New rates"))

        assertEquals(NoticeActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    private companion object {
        const val PHONE = "13830000011"
    }
}
