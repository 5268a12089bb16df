/*
 * Exercises the chat's long-press message menu in Robolectric: revoke, delete, forward and
 * multi-select. Several tests use sentAndReopened, which sends a text from a first chat and waits
 * until the server's message is also in the local store. It then destroys that chat and opens a
 * fresh one on the same intent. menu long-presses the row showing a text and picks an entry from
 * the popup. Results are checked on bob's nim texts by action code and message mid, on the list's
 * shown texts, or on the started intent.
 */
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
import org.junit.Assert.assertTrue
import lxtx.im.nextStarted
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Revoking a sent message from its menu, the menu's forward and delete, and its multi-select with delete. */
@RunWith(RobolectricTestRunner::class)
class RevokeTest {
    private val backend = TestBackend.backend

    @Test
    fun `a sent message revoked from its menu is taken back from the friend`() {
        val (bob, sent, chat) = sentAndReopened("13970000201", "13970000202", "take me back")
        // Revoking sends bob a text with action 10 and the mid, and the row turns into the
        // revoked-by-me notice.
        menu(chat, "take me back", R.string.chat_revoke)

        waitFor { bob.nimTexts.firstOrNull { "\"action\":\"10\"" in it && sent.mid in it } }
        waitShown({ chat.listView }, chat.getString(R.string.chat_revoke_message_mine))
    }

    @Test
    fun `messages picked in select mode are deleted for both sides`() {
        val (bob, sent, chat) = sentAndReopened("13970000221", "13970000222", "delete me")
        menu(chat, "delete me", R.string.chat_select)
        // Clicking the first select icon in the list picks the message, and the select bar's
        // delete then removes it.
        views(chat.listView).first { it.id == R.id.item_chat_iv_select }.performClick()
        chat.findViewById<View>(R.id.tv_chat_select_delete)!!.performClick()

        waitFor { bob.nimTexts.firstOrNull { "\"action\":\"11\"" in it && sent.mid in it } }
        // Unit.takeIf turns the condition into a value for waitFor, so the wait lasts until no
        // view in the list shows the text.
        waitFor { Unit.takeIf { shown(chat.listView, "delete me").isEmpty() } }
    }

    @Test
    fun `a sent message deleted from its menu is deleted for both sides`() {
        val (bob, sent, chat) = sentAndReopened("13970000241", "13970000242", "drop me")
        // Delete from the menu must send action 11 with the mid, the same as delete in select
        // mode.
        menu(chat, "drop me", R.string.chat_delete)

        waitFor { bob.nimTexts.firstOrNull { "\"action\":\"11\"" in it && sent.mid in it } }
        waitFor { Unit.takeIf { shown(chat.listView, "drop me").isEmpty() } }
    }

    @Test
    fun `forward in the message menu opens the forward screen with the message`() {
        val (me, bob, chat) = chatWithBob("13970000231", "13970000232")
        // The message is a received one, so this side sends nothing before forwarding.
        backend.nim.send(me, Attachment("0", mapOf("key" to "pass me on"), sender = bob.account, receiver = me.account))

        menu(chat, "pass me on", R.string.chat_forward)

        // waitFor keeps reading started intents until one names ForwardActivity.
        val forward = waitFor { nextStarted()?.takeIf { it.component?.className == ForwardActivity::class.java.name } }
        // The forwardMessages extra must hold a list with exactly one message, the forwarded one.
        assertTrue((forward.getSerializableExtra("forwardMessages") as List<*>).map { (it as lxtx.im.model.ForwardMessage).content }.single().contains("pass me on"))
    }

    /** [text] sent to a friend from a chat, and the chat opened again (showing it under the server's id). */
    private fun sentAndReopened(mine: String, his: String, text: String): Triple<backend.Account, backend.StoredMessage, ChatActivity> {
        val me = logIn(mine)
        val bob = TestBackend.registered(his, "abc123")
        backend.friends.befriend(me, bob)
        // The same intent is used again below, so the second chat opens the same conversation.
        val intent = ChatActivityCreator.newIntent(RuntimeEnvironment.getApplication(), "Bob", bob.account, false, 0,
            false, false, "", "", "", 0L, "", "", "", false, 0)
        val first = Robolectric.buildActivity(ChatActivity::class.java, intent).setup()
        first.get().findViewById<EditText>(R.id.et_chat_input)!!.setText(text)
        first.get().findViewById<TextView>(R.id.tv_chat_send)!!.performClick()
        runServices()
        // The backend holding the message isn't enough: it must also be in the local store under
        // its mid before the first chat is torn down.
        val sent = waitFor { backend.messages.all().lastOrNull { it.from == me }?.takeIf { m -> Db.query { getMessageByMid(m.mid) } != null } }
        // The first chat goes through pause, stop and destroy before the second one is built.
        first.pause().stop().destroy()
        return Triple(bob, sent, Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get())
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
        // waitShown returns the row showing text, and that row is long-pressed.
        waitShown({ chat.listView }, text).performLongClick()
        idle()
        // The menu is the latest popup window, so this step must follow the long press.
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // Menu entries are matched by their text against the string of item.
        views(menu).filterIsInstance<TextView>().first { it.text == chat.getString(item) }.performClick()
        idle()
    }
}
