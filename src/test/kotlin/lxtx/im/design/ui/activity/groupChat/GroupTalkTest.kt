/*
 * Starts a group voice talk from the extras menu of the group chat and picks Bob from the member
 * picker. It checks that TestBackend opened a channel with me talking and Bob invited, and that an
 * invite is waiting for Bob. It also checks that RtcEngine joined the same channel. It then hangs
 * up and waits until the backend drops the channel and the talk screen finishes. The flow relies
 * on the lxtx.im helpers signIn, startUp, started and runServices, and closeScreens runs after
 * each test.
 */
package lxtx.im.design.ui.activity.groupChat

import android.Manifest
import android.support.v7.widget.RecyclerView
import android.view.View
import backend.Channels
import backend.TestBackend
import com.google.gson.JsonParser
import io.agora.rtc.RtcEngine
import lxtx.im.PASSWORD
import lxtx.im.app.R
import lxtx.im.clickText
import lxtx.im.design.ui.activity.chat.ChatActivity
import lxtx.im.design.ui.activity.chat.ChatActivityCreator
import lxtx.im.design.ui.activity.talk.GroupTalkActivity
import lxtx.im.signIn
import lxtx.im.runServices
import lxtx.im.startUp
import lxtx.im.started
import lxtx.im.texts
import lxtx.im.views
import lxtx.im.waitFor
import lxtx.im.closeScreens
import lxtx.im.opened
import lxtx.im.row
import lxtx.im.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A group voice talk started from the group chat invites the members picked, and closes
 * when its last talker hangs up.
 */
@RunWith(RobolectricTestRunner::class)
class GroupTalkTest {
    private val backend = TestBackend.backend

    @org.junit.After
    fun close() = closeScreens()

    @Test
    fun `a group talk rings at the member picked and closes when I hang up`() {
        val me = signIn("13840000301")
        val bob = TestBackend.registered("13840000302", PASSWORD).apply { name = "Bob" }
        val carl = TestBackend.registered("13840000303", PASSWORD).apply { name = "Carl" }
        val group = backend.groups.create(me, "Club", listOf(bob, carl))
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
        startUp(3)
        ChatActivityCreator.create(group.name, group.groupId, true, 1).groupMember("3").yxGroupId(group.yxGroupId).get(app)
        val chat = started<ChatActivity>()
        chat.findViewById<View>(R.id.iv_chat_extra)!!.performClick()
        clickText(chat, chat.getString(R.string.chat_extra_voice_call))

        val select = started<SelectGroupTalkMembersActivity>()
        memberRow(select, "Bob").performClick()
        // The finish label counts me as well, so with Bob picked it is formatted with 2.
        clickText(select, String.format(select.getString(R.string.group_finish_num), 2))
        val talk = started<GroupTalkActivity>()
        // Runs the service starts that carry the invite to the backend.
        runServices()
        val channel = backend.channels.of(group)!!
        // Carl was not picked, so the channel holds only me, talking, and Bob, invited, in that
        // order.
        assertEquals(listOf(me to Channels.TALKING, bob to Channels.INVITED), channel.members.map { it.key to it.value.second })
        // Bob's waiting messages are JSON, and one of them must carry the invite action.
        assertTrue(backend.nim.pending(bob).any { JsonParser.parseString(it.content).asJsonObject["action"].asString == Channels.INVITE })
        assertEquals(channel.channelId, RtcEngine.current()!!.channel())

        waitFor { talk.isConnected().takeIf { it } }
        idle(1000) // a second on, as a hand would take
        talk.findViewById<View>(R.id.talk_audio_group_iv_hangup)!!.performClick()
        // Service starts are run on every try, since the hang-up reaches the backend through them,
        // until the group has no channel.
        waitFor { runServices().let { backend.channels.of(group) == null }.takeIf { it } }
        waitFor { runServices(); talk.isFinishing.takeIf { it } }
    }

    /** The row of the member named [name] in the member list. */
    private fun memberRow(select: SelectGroupTalkMembersActivity, name: String): View = waitFor {
        // Searches every RecyclerView on the screen and binds each row through row(). The first
        // row whose texts include the name is returned, and waitFor retries while there is none.
        views(select.window.decorView).filterIsInstance<RecyclerView>().flatMap { list ->
            (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { row(list, it) }
        }.firstOrNull { name in texts(it) }
    }
}
