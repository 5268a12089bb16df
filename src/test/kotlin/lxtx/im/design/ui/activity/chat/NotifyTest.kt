/*
 * Checks status-bar notices for incoming messages. Messages go through backend.nim, and notices
 * are read from the shadowed NotificationManager, keeping only those titled with the app name. The
 * do-not-disturb test mutes Bob from the chat settings screen and waits until the backend records
 * the mute. It then runs only the NotifyService start for each new message, so that notices queued
 * earlier cannot change the counts it compares.
 */
package lxtx.im.design.ui.activity.chat

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.CheckBox
import backend.Attachment
import backend.TestBackend
import lib.yx.attachment.MessageAttachment
import lxtx.im.app.R
import lxtx.im.closeScreens
import lxtx.im.logIn
import lxtx.im.opened
import lxtx.im.runServices
import lxtx.im.service.NotifyService
import lxtx.im.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A new message from a friend is announced in the status bar, unless the friend's chat is set to do-not-disturb. */
@RunWith(RobolectricTestRunner::class)
class NotifyTest {
    private val backend = TestBackend.backend
    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun close() = closeScreens()

    @Test
    fun `a friend's message puts a notice in the status bar`() {
        val me = logIn("13896000001")
        val bob = TestBackend.registered("13896000002", "abc123")
        backend.friends.befriend(me, bob)

        backend.nim.send(me, Attachment("0", mapOf("key" to "hi Ann"), sender = bob.account, receiver = me.account))

        // Services are run on each try, because the notice is posted from a service.
        val notice = waitFor { runServices(); notices().firstOrNull() }
        // The notice text is expected to be exactly this fixed string.
        assertEquals("你有一条新消息", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun `a friend set to do-not-disturb brings no notice while another friend still does`() {
        val me = logIn("13896000003")
        val bob = TestBackend.registered("13896000004", "abc123")
        val cleo = TestBackend.registered("13896000005", "abc123")
        backend.friends.befriend(me, bob)
        backend.friends.befriend(me, cleo)
        val chat = opened(Robolectric.buildActivity(ChatActivity::class.java,
            ChatActivityCreator.newIntent(app, "Bob", bob.account, false, 0, false, false, "", "", "", 0L, "", "", "", false, 0)).setup())
        // jumpInfo starts the chat settings screen, which is then built from the intent it
        // started.
        chat.viewModel.jumpInfo()
        val settings = opened(Robolectric.buildActivity(ChatSettingActivity::class.java, shadowOf(chat).nextStartedActivity).setup())
        runServices()
        settings.findViewById<CheckBox>(R.id.chat_setting_cb_bother)!!.performClick()
        // the switch tells the notice service before the server
        waitFor { runServices(); backend.users.mutedChats[me]?.contains(bob)?.takeIf { it } }
        // Runs what the mute left queued, before the counts below are taken.
        runServices()

        val fromBob = Attachment("0", mapOf("key" to "hi from Bob"), sender = bob.account, receiver = me.account)
        val fromCleo = Attachment("0", mapOf("key" to "hi from Cleo"), sender = cleo.account, receiver = me.account)
        // Counting relative to this size keeps notices posted earlier in the test from affecting
        // the comparison.
        val before = notices().size
        backend.nim.send(me, fromBob)
        waitUntilAnnounced(fromBob.mid)
        // Bob is muted, so his message must leave the count unchanged.
        assertEquals(before, notices().size)

        backend.nim.send(me, fromCleo)
        waitUntilAnnounced(fromCleo.mid)
        // Cleo is not muted, so exactly one more notice is posted.
        assertEquals(before + 1, notices().size)
    }

    /** Runs the notice service's start for the message [mid] (only it: starts left by earlier tests are dropped). */
    private fun waitUntilAnnounced(mid: String) {
        // handed stays true once any run has handled the start for mid, so the wait can end even
        // if a later run finds no such start.
        var handed = false
        waitFor { runServices { (announced(it) == mid).also { ran -> handed = handed || ran } }; handed.takeIf { it } }
    }

    /**
     * Returns the mid only for a NotifyService intent with the message-notify type; every other
     * start yields null and so never matches.
     */
    private fun announced(intent: Intent): String? =
        if (intent.component?.className == NotifyService::class.java.name && intent.getIntExtra("type", -1) == NotifyService.MESSAGE_NOTIFY)
            (intent.getSerializableExtra("message") as? MessageAttachment)?.mid else null

    /** The new-message notices posted (the service's own foreground notice has no title). */
    private fun notices(): List<Notification> =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
            .filter { it.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() == app.getString(R.string.app_name) }
}
