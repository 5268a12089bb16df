/*
 * Checks the long-press menu on a received message. The message arrives through backend.nim and is
 * waited for in the chat list. The test long-presses the message, reads the menu from
 * Robolectric's latest popup window, and clicks the copy item found by its string. Copy is
 * expected to show the reply bar above the input, holding the message text.
 */
package lxtx.im.design.ui.activity.chat

import android.view.View
import android.widget.TextView
import backend.Attachment
import backend.TestBackend
import lxtx.im.app.R
import lxtx.im.idle
import lxtx.im.logIn
import lxtx.im.texts
import lxtx.im.views
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A long press on a message opens its menu, and its copy puts the text above the input. */
@RunWith(RobolectricTestRunner::class)
class MessageMenuTest {
    private val backend = TestBackend.backend

    @Test
    fun `copying a received message puts its text above the input`() {
        val me = logIn("13892000021")
        val friend = TestBackend.registered("13892000022", "abc123")
        backend.friends.befriend(me, friend)
        val chat = openChat(friend.account, "Bob")
        backend.nim.send(me, Attachment("0", mapOf("key" to "copy me"), sender = friend.account, receiver = me.account))

        waitShown({ chat.listView }, "copy me").performLongClick()
        // Idling lets the popup open before its shadow is read, and the idle after the click lets
        // the reply bar update.
        idle()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        views(menu).filterIsInstance<TextView>().first { it.text == chat.getString(R.string.chat_copy) }.performClick()
        idle()

        // The reply bar must turn visible, not merely have its text set.
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.ll_chat_reply)!!.visibility)
        assertTrue(chat.findViewById<TextView>(R.id.tv_chat_reply_text)!!.text.contains("copy me"))
    }
}
