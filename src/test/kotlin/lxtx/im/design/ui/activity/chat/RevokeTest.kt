package lxtx.im.design.ui.activity.chat

import lxtx.im.runServices
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.im.db.Db
import backend.Attachment
import backend.TestBackend
import lxtx.im.app.R
import lxtx.im.idle
import lxtx.im.logIn
import lxtx.im.views
import lxtx.im.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 25: revoking a sent message from its menu, and the menu's multi-select. */
@RunWith(RobolectricTestRunner::class)
class RevokeTest {
    private val backend = TestBackend.backend

    @Test
    fun `a sent message revoked from its menu is taken back from the friend`() {
        val me = logIn("13970000201")
        val bob = TestBackend.registered("13970000202", "abc123")
        backend.friends.befriend(me, bob)
        val intent = ChatActivityCreator.newIntent(RuntimeEnvironment.getApplication(), "Bob", bob.account, false, 0,
            false, false, "", "", "", 0L, "", "", "", false, 0)
        val first = Robolectric.buildActivity(ChatActivity::class.java, intent).setup()
        first.get().findViewById<EditText>(R.id.et_chat_input)!!.setText("take me back")
        first.get().findViewById<TextView>(R.id.tv_chat_send)!!.performClick()
        runServices()
        val sent = waitFor { backend.messages.all().lastOrNull { it.from == me }?.takeIf { m -> Db.query { getMessageByMid(m.mid) } != null } }
        first.pause().stop().destroy()

        // the chat opened again shows the message as sent, under the server's id
        val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
        menu(chat, "take me back", R.string.chat_revoke)

        waitFor { bob.nimTexts.firstOrNull { "\"action\":\"10\"" in it && sent.mid in it } }
        waitShown({ chat.listView }, chat.getString(R.string.chat_revoke_message_mine))
    }

    @Test
    fun `the message menu offers multi-select, which shows the select bar`() {
        val (me, bob, chat) = chatWithBob("13970000211", "13970000212")
        backend.nim.send(me, Attachment("0", mapOf("key" to "pick me"), sender = bob.account, receiver = me.account))

        menu(chat, "pick me", R.string.chat_select)

        waitFor { chat.findViewById<View>(R.id.ll_chat_select_bar)!!.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(View.VISIBLE, views(chat.listView).first { it.id == R.id.item_chat_iv_select }.visibility)
    }

    /** Long-presses the message showing [text] and picks [item] in its menu. */
    private fun menu(chat: ChatActivity, text: String, item: Int) {
        waitShown({ chat.listView }, text).performLongClick()
        idle()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        views(menu).filterIsInstance<TextView>().first { it.text == chat.getString(item) }.performClick()
        idle()
    }
}
