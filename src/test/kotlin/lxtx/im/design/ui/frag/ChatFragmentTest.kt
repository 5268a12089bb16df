/*
 * Runs ChatFragment alone inside a bare FragmentActivity, against the test backend. receive pushes
 * an attachment message from a friend through the backend's nim and waits until it lands in the
 * local Db. The test then waits for the row to show and opens, pins or deletes conversations
 * through taps, long presses and the list dialog. It checks the started intents, the backend's
 * pinned chats and the stored chats.
 */
package lxtx.im.design.ui.frag

import app.im.db.Db
import backend.Attachment
import backend.TestBackend
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import lxtx.im.design.ui.activity.chat.ChatActivity
import lxtx.im.design.ui.activity.chat.clickRow
import lxtx.im.design.ui.activity.chat.waitShown
import lxtx.im.design.ui.activity.chat.shown
import lxtx.im.design.ui.activity.groupChat.clickDialog
import lxtx.im.design.ui.activity.groupChat.runCommonServices
import lxtx.im.idle
import lxtx.im.logIn
import lxtx.im.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import lxtx.im.model.User
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The conversation list shows a friend's message with its unread count and opens the chat; a long press pins or deletes a conversation. */
@RunWith(RobolectricTestRunner::class)
class ChatFragmentTest {
    private val backend = TestBackend.backend

    /** Each test signs in anew: the program's sign-out forgets the last user. */
    @Before
    fun signOut() = User.clear()

    @Test
    fun `the conversation list shows a friend's unread message and opens his chat`() {
        val me = logIn("13820000201")
        val friend = TestBackend.registered("13820000200", "abc123")
        receive(me, friend, "see you at six")
        // the home screen's first tab
        val main = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = ChatFragment()
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val list = tab.view!!

        val row = waitShown({ list }, "see you at six")
        // Only one message has been received, so the unread badge reads 1.
        assertEquals("1", list.findViewById<TextView>(R.id.item_chat_list_tv_unread)!!.text.toString())
        clickRow(row)

        val chat = shadowOf(main).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component?.className)
        assertEquals(friend.account, chat.getStringExtra("oppositeAccount"))
    }

    @Test
    fun `a long press on a conversation pins it, and on another deletes it`() {
        val me = logIn("13820000211")
        val bob = TestBackend.registered("13820000212", "abc123")
        val cid = TestBackend.registered("13820000213", "abc123")
        receive(me, bob, "pin me")
        receive(me, cid, "delete me")
        val main = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = ChatFragment()
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()

        longPress(waitShown({ tab.view!! }, "pin me"))
        clickDialog(main.getString(R.string.chat_list_top))
        // The pin is checked in the backend once the common services have run.
        runCommonServices()
        waitFor { backend.users.topChats[me]?.contains(bob)?.takeIf { it } }
        longPress(waitShown({ tab.view!! }, "delete me"))
        clickDialog(main.getString(R.string.chat_delete))

        waitFor { idle(200); shown(tab.view!!, "delete me").isEmpty().takeIf { it } }
        // After the delete, only bob's conversation is left in the local store.
        assertEquals(listOf(bob.account), Db.execute { loadAllChats() }.map { it.senderAccountId })
    }

    /** A long press on the row that shows [view]. */
    private fun longPress(view: View) {
        var row = view
        // Climbs from the text view to its first long-clickable ancestor, which is the row.
        while (!row.isLongClickable) row = row.parent as View
        row.performLongClick()
    }

    private fun receive(me: backend.Account, friend: backend.Account, text: String) {
        val message = Attachment("0", mapOf("key" to text), sender = friend.account, receiver = me.account,
            extra = mapOf("senderName" to "Bob"))
        backend.nim.send(me, message)
        // Waits until the message, found by its mid, is in the local Db, so the list has something
        // to load.
        waitFor { Db.execute { getMessageByMid(message.mid) } }
    }

}
