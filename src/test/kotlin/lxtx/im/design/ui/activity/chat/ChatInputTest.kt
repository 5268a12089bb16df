/*
 * Exercises the input area of ChatActivity against the test backend. The first test opens an
 * encrypted chat and picks five seconds from the burn button's dialog. It waits for an action 126
 * message in Bob's IM queue and for the view model to hold the time. It then sends a text and
 * delivers an action 108 message from Bob listing that text's mid, after which the local copy must
 * be gone. The second test checks the muted group view, and the third checks that a draft passed
 * in the intent fills the input.
 */
package lxtx.im.design.ui.activity.chat

import android.view.View
import android.widget.EditText
import app.im.db.Db
import backend.Attachment
import backend.TestBackend
import lxtx.im.app.R
import lxtx.im.logIn
import lxtx.im.signIn
import lxtx.im.startUp
import lxtx.im.design.ui.activity.groupChat.clickDialog
import lxtx.im.model.message.TextMessage
import org.junit.Assert.assertEquals
import lxtx.im.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The chat input's own parts: the burn time of an encrypted chat, set from its button,
 * reaches the friend and burns a message he has read; a member of a muted group sees the muted view;
 * a chat's draft comes back into the input.
 */
@RunWith(RobolectricTestRunner::class)
class ChatInputTest {
    private val backend = TestBackend.backend

    @Test
    fun `a burn time set in an encrypted chat reaches the friend and burns a read message`() {
        val me = logIn("13970000301")
        val bob = TestBackend.registered("13970000302", "abc123")
        backend.friends.befriend(me, bob)
        // Compared with openChat's intent, this one sets the sixth argument to true and passes a
        // key and a secret, which opens the chat as the encrypted chat this test needs.
        val chat = Robolectric.buildActivity(ChatActivity::class.java, ChatActivityCreator.newIntent(RuntimeEnvironment.getApplication(),
            "Bob", bob.account, false, 0, true, false, "bob-key", "secret-1", "", 0L, "", "", "", false, 0)).setup().get()

        chat.findViewById<View>(R.id.iv_chat_burn_time)!!.performClick()
        clickDialog(chat.getString(R.string.time_second, "5"))
        waitFor { bob.nimTexts.firstOrNull { "\"action\":\"126\"" in it } }
        // the chat takes the time once the backend's answer is back, which may come after Bob's notice
        waitFor { chat.viewModel.chatData.burnTime.takeIf { it == 5L } }

        chat.findViewById<EditText>(R.id.et_chat_input)!!.setText("burn me")
        chat.findViewById<View>(R.id.tv_chat_send)!!.performClick()
        // stored as it is shown (the send service is not run: the friend's key here is no real one)
        val sent = chat.viewModel.adapter.messageList().orEmpty().single { it is TextMessage && it.key == "burn me" }
        // The burn time chosen in the dialog must be copied onto the message when it is sent.
        assertEquals(5L, sent.burnTime)
        // The message must be stored before Bob's notice arrives; otherwise the later check for
        // its absence would pass without anything having been burned.
        waitFor { Db.query { getMessageByMid(sent.mid) } }
        backend.nim.send(me, Attachment("108", mapOf("mids" to listOf(sent.mid)), sender = bob.account, receiver = me.account))

        // Unit.takeIf gives a non-null value only once the stored message is gone, so the wait
        // ends when it has been deleted.
        waitFor { Unit.takeIf { Db.query { getMessageByMid(sent.mid) } == null } }
    }

    @Test
    fun `a member of a muted group sees the muted view in place of the input`() {
        val me = signIn("13970000311")
        val owner = TestBackend.registered("13970000312", "abc123")
        val group = backend.groups.create(owner, "Quiet", listOf(me))
        // the app files the group it was put in, then loads its groups as the home screen does
        waitFor { Db.query { queryGroupInfo(me.account, group.groupId) } }
        group.mute = true
        startUp(3)
        // Waits until the local group record carries the mute flag that was set on the backend
        // after the group was first filed.
        waitFor { Db.query { queryGroupInfo(me.account, group.groupId) }?.takeIf { it.mute } }

        val chat = openChat(group.groupId, group.name, group = true, yxGroupId = group.yxGroupId)

        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.tv_chat_shut_up)!!.visibility)
        assertEquals(View.GONE, chat.findViewById<View>(R.id.ll_chat_input)!!.visibility)
    }

    @Test
    fun `a chat opened with a draft shows it in the input`() {
        val me = logIn("13970000321")
        val bob = TestBackend.registered("13970000322", "abc123")
        backend.friends.befriend(me, bob)
        val chat = Robolectric.buildActivity(ChatActivity::class.java, ChatActivityCreator.newIntent(RuntimeEnvironment.getApplication(),
            "Bob", bob.account, false, 0, false, false, "", "", "", 0L, "half a thought", "", "", false, 0)).setup().get()

        // The draft is the eleventh argument after the context, and the input must show it as soon
        // as the activity is set up.
        assertEquals("half a thought", chat.findViewById<EditText>(R.id.et_chat_input)!!.text.toString())
    }
}
