package lxtx.im.design.ui.frag

import app.im.db.Db
import backend.Attachment
import backend.TestBackend
import android.support.v4.app.FragmentActivity
import android.widget.TextView
import lxtx.im.app.R
import lxtx.im.design.ui.activity.chat.ChatActivity
import lxtx.im.design.ui.activity.chat.clickRow
import lxtx.im.design.ui.activity.chat.waitShown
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

/** Job 13: the conversation list shows a friend's message with its unread count and opens the chat. */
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
        assertEquals("1", list.findViewById<TextView>(R.id.item_chat_list_tv_unread)!!.text.toString())
        clickRow(row)

        val chat = shadowOf(main).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component?.className)
        assertEquals(friend.account, chat.getStringExtra("oppositeAccount"))
    }

    private fun receive(me: backend.Account, friend: backend.Account, text: String) {
        val message = Attachment("0", mapOf("key" to text), sender = friend.account, receiver = me.account,
            extra = mapOf("senderName" to "Bob"))
        backend.nim.send(me, message)
        waitFor { Db.execute { getMessageByMid(message.mid) } }
    }

}
