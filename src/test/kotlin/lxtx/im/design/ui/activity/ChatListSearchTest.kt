/*
 * Drives the conversation search screen from start to finish. A friend's message gives the local
 * database a chat row with a name. The test types that name into the search field and clicks the
 * matching result row. It passes only when that click starts ChatActivity with the friend's
 * account as its oppositeAccount extra.
 */
package lxtx.im.design.ui.activity

import android.widget.EditText
import android.widget.TextView
import lxtx.im.views
import app.im.db.Db
import backend.Attachment
import backend.TestBackend
import lxtx.im.app.R
import lxtx.im.design.ui.activity.chat.ChatActivity
import lxtx.im.design.ui.activity.chat.clickRow
import lxtx.im.laidOut
import lxtx.im.logIn
import lxtx.im.opened
import lxtx.im.startedIntent
import lxtx.im.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Searching the conversations by name finds a chat and opens it. */
@RunWith(RobolectricTestRunner::class)
class ChatListSearchTest {
    private val backend = TestBackend.backend

    @Test
    fun `typing a conversation's name finds it and opens the chat`() {
        val me = logIn("13892000011")
        val friend = TestBackend.registered("13892000012", "abc123")
        backend.friends.befriend(me, friend)
        backend.nim.send(me, Attachment("0", mapOf("key" to "hi"), extra = mapOf("senderName" to "Bobby"), sender = friend.account, receiver = me.account))
        // Reads the stored chat from the friend; the takeIf turns an empty name into null, so the
        // wait does not end on a chat that has no name yet.
        val name = waitFor { Db.execute { loadAllChats() }.firstOrNull { it.senderAccountId == friend.account }?.name?.takeIf { it.isNotEmpty() } }
        val search = opened(Robolectric.buildActivity(ChatListSearchActivity::class.java,
            ChatListSearchActivityCreator.newIntent(RuntimeEnvironment.getApplication())).setup())

        search.findViewById<EditText>(R.id.search_et_search)!!.setText(name)

        clickRow(waitFor {
            // The EditText holds the same text after setText, so it is left out; the first other
            // TextView showing the name is taken as the search result.
            views(laidOut(search.window.decorView)).filterIsInstance<TextView>().firstOrNull { it !is EditText && it.text == name }
        })
        assertEquals(friend.account, startedIntent<ChatActivity>().getStringExtra("oppositeAccount"))
    }
}
