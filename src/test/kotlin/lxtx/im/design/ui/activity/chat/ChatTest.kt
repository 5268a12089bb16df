/*
 * Drives the chat screen and its companion screens in Robolectric against the test backend. It
 * checks what reaches the backend's message store, its nim relay and the other users. Each test
 * logs in with its own number, registers its partners and opens a chat through openChat. It then
 * acts through the input bar or a settings screen, calls runServices, and waits with waitFor or
 * waitShown for the outcome. The @Before hook clears the stored user, so each test starts without
 * a signed-in user.
 */
package lxtx.im.design.ui.activity.chat

import lxtx.im.runServices
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.im.db.Db
import backend.Attachment
import backend.TestBackend
import lxtx.im.app.R
import lxtx.im.logIn
import lxtx.im.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import lxtx.im.model.User
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Texting a friend and a group from the chat screen, finding the chat's
 * files, and a friend's pin, mute and blacklist switches in the chat settings.
 */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    private val backend = TestBackend.backend

    /** Each test signs in anew: the program's sign-out forgets the last user. */
    @Before
    fun signOut() = User.clear()

    @Test
    fun `a text sent to a friend reaches him and his answer shows in the chat`() {
        val me = logIn("13820000101")
        val friend = TestBackend.registered("13820000100", "abc123")
        // Befriending before the chat opens makes this a chat between friends.
        backend.friends.befriend(me, friend)
        val chat = openChat(friend.account, "Bob")

        type(chat, "hello Bob")
        // The backend only sees the message after runServices, and the wait below depends on that.
        runServices()

        val sent = waitFor { backend.messages.all().lastOrNull { it.from == me } }
        assertEquals(friend.account, sent.to)
        // Delivery is checked in the message store and also in the friend's nim texts, which must
        // carry the content.
        assertTrue(friend.nimTexts.any { it.contains("hello Bob") })
        // The friend's answer arrives through nim with its text in the key field, and it must show
        // in the chat's list.
        backend.nim.send(me, Attachment("0", mapOf("key" to "hi Ann"), sender = friend.account, receiver = me.account))
        waitShown({ chat.listView }, "hi Ann")
    }

    @Test
    fun `an empty text is not sent`() {
        logIn("13820000103")
        val friend = TestBackend.registered("13820000102", "abc123")
        val before = backend.messages.all().size
        val chat = openChat(friend.account, "Bob")
        runServices()

        // The text is only spaces, so no service may start, no message may be stored, and the
        // input keeps its spaces.
        type(chat, "   ")

        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedService)
        assertEquals(before, backend.messages.all().size)
        assertEquals("   ", chat.findViewById<EditText>(R.id.et_chat_input)!!.text.toString())
    }

    @Test
    fun `a text sent in a group reaches the other members`() {
        val me = logIn("13820000104")
        val member = TestBackend.registered("13820000105", "abc123")
        val group = backend.groups.create(me, "Team", listOf(member))
        // A group chat is opened with its groupId and with its yxGroupId, which is the session
        // passed to nim for the team.
        val chat = openChat(group.groupId, "Team", group = true, yxGroupId = group.yxGroupId)

        type(chat, "hello team")
        runServices()

        val sent = waitFor { backend.messages.all().lastOrNull { it.from == me && it.group } }
        assertEquals(group.groupId, sent.to)
        assertTrue(backend.nim.pending(member).any { it.team && it.content.contains("hello team") })
    }

    @Test
    fun `a group message read in the chat sends its receipt to its sender alone`() {
        val me = logIn("13820000120")
        val bob = TestBackend.registered("13820000121", "abc123")
        val cleo = TestBackend.registered("13820000122", "abc123")
        val group = backend.groups.create(me, "Team", listOf(bob, cleo))
        // The message is sent as if from bob: the group is both sender and receiver, and bob's
        // account goes in title.
        val hi = Attachment("0", mapOf("key" to "hi team"), sender = group.groupId, receiver = group.groupId, title = bob.account)
        backend.nim.send(me, hi, session = group.yxGroupId, team = true)
        val chat = openChat(group.groupId, "Team", group = true, yxGroupId = group.yxGroupId)

        waitShown({ chat.listView }, "hi team")

        // The test waits for the locally stored message to reach status 10 before it checks the
        // receipts.
        waitFor { Db.execute { getMessageByMid(hi.mid) }?.takeIf { it.status == 10 } }
        // Only bob, the sender, gets a text carrying action 108 and the message's mid, and cleo
        // gets none.
        assertTrue(bob.nimTexts.any { "\"action\":\"108\"" in it && hi.mid in it })
        assertTrue(cleo.nimTexts.none { "\"action\":\"108\"" in it })
    }

    @Test
    fun `the chat settings pin, mute and block the friend on the server`() {
        val me = logIn("13820000107")
        val friend = TestBackend.registered("13820000106", "abc123")
        backend.friends.befriend(me, friend)
        val settings = Robolectric.buildActivity(ChatSettingActivity::class.java,
            shadowOf(openChat(friend.account, "Bob").also { it.viewModel.jumpInfo() }).nextStartedActivity).setup().get()
        runServices()

        // The pin, mute and blacklist boxes are each clicked once, and the waits below expect all
        // three to be set on the server.
        listOf(R.id.chat_setting_cb_top, R.id.chat_setting_cb_bother, R.id.chat_setting_cb_black)
            .forEach { settings.findViewById<CheckBox>(it)!!.performClick() }
        runServices()

        // takeIf { it } makes each wait continue until the flag is true, not merely until it is
        // known.
        waitFor { backend.users.topChats[me]?.contains(friend)?.takeIf { it } }
        waitFor { backend.users.mutedChats[me]?.contains(friend)?.takeIf { it } }
        waitFor { backend.nim.blocks(me, friend).takeIf { it } }
    }

    @Test
    fun `the chat's history lists the files of the chat`() {
        val me = logIn("13820000109")
        val friend = TestBackend.registered("13820000108", "abc123")
        // This is a file attachment with format 3, carrying its name, size, suffix and path, and
        // sent by the friend.
        val file = Attachment("0", mapOf("fileName" to "plan.pdf", "fileSize" to "12", "fileSuffix" to "pdf", "urlPath" to "f/plan.pdf"),
            format = "3", sender = friend.account, receiver = me.account)
        backend.nim.send(me, file)
        // The test waits until the message is stored locally before the find screen is built.
        waitFor { Db.execute { getMessageByMid(file.mid) } }
        val find = Robolectric.buildActivity(FindChatContentActivity::class.java,
            FindChatContentActivityCreator.newIntent(RuntimeEnvironment.getApplication(), friend.account, me.account, false)).setup().get()

        find.findViewById<TextView>(R.id.chat_files)!!.performClick()

        // The files screen is built from the intent that the click started.
        val files = Robolectric.buildActivity(ChatFilesActivity::class.java, shadowOf(find).nextStartedActivity).setup().get()
        waitShown({ files.window.decorView }, "plan.pdf")
    }

    /**
     * Fills the input and clicks send, and the caller then runs the services.
     */
    private fun type(chat: ChatActivity, text: String) {
        chat.findViewById<EditText>(R.id.et_chat_input)!!.setText(text)
        chat.findViewById<TextView>(R.id.tv_chat_send)!!.performClick()
    }

}
