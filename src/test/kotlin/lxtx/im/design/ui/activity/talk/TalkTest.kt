/*
 * Runs a voice call from a chat end to end. signIn and friendOf create two backend accounts as
 * friends, and call opens the chat and starts TalkActivity. The friend's side is played by sending
 * IM attachments through the backend and by driving RtcEngine directly. talkMessage polls the
 * friend's pending IM items for one action, and channelOf takes the channel id out of that item's
 * nested JSON so the replies can name the same channel. closeScreens runs after every test.
 */
package lxtx.im.design.ui.activity.talk

import android.Manifest
import android.view.View
import android.widget.TextView
import backend.Account
import backend.Attachment
import backend.NimItem
import backend.TestBackend
import com.google.gson.JsonParser
import io.agora.rtc.RtcEngine
import lib.yx.FriendHelper
import lxtx.im.PASSWORD
import lxtx.im.app.R
import lxtx.im.clickText
import lxtx.im.design.ui.activity.chat.ChatActivity
import lxtx.im.design.ui.activity.chat.ChatActivityCreator
import lxtx.im.signIn
import lxtx.im.runServices
import lxtx.im.startUp
import lxtx.im.started
import lxtx.im.waitFor
import lxtx.im.closeScreens
import lxtx.im.opened
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * A voice call to a friend from the chat rings at him through IM; his answer connects it
 * and a hang-up ends it on both sides, and a refusal ends it as well.
 */
@RunWith(RobolectricTestRunner::class)
class TalkTest {
    private val backend = TestBackend.backend

    @org.junit.After
    fun close() = closeScreens()

    @Test
    fun `a voice call rings at the friend, talks once he answers and hangs up`() {
        val me = signIn("13840000201")
        val bob = friendOf(me, "13840000202")
        val talk = call(bob)
        val ring = waitFor { talkMessage(bob, "-100") }
        // The channel id comes from the -100 item the call sent, so every reply below must carry
        // this same id.
        val channel = channelOf(ring)

        // Bob's -101 reply to me names the channel from the -100 item. The call screen then still
        // waits for the remote side in the RTC engine.
        backend.nim.send(me, Attachment("-101", mapOf("channelId" to channel), "13", bob.account, me.account))
        // remoteJoined on the current engine plays the remote side joining. The timer view turning
        // visible is what the wait below takes as the call running.
        RtcEngine.current()!!.remoteJoined(2)
        waitFor { talk.findViewById<View>(R.id.talk_audio_tv_time)!!.takeIf { it.visibility == View.VISIBLE } }
        // The engine must have joined the very channel the -100 item named.
        assertEquals(channel, RtcEngine.current()!!.channel())
        talk.findViewById<View>(R.id.talk_audio_iv_hangup)!!.performClick()
        runServices()

        // The hang-up item must carry the channel from the first item. Once the screen finishes,
        // RtcEngine.current() must return null.
        assertEquals(channel, channelOf(waitFor { talkMessage(bob, "-102") }))
        waitFor { talk.isFinishing.takeIf { it } }
        assertEquals(null, RtcEngine.current())
    }

    @Test
    fun `a call the friend refuses ends with his refusal shown`() {
        val me = signIn("13840000211")
        val bob = friendOf(me, "13840000212")
        val talk = call(bob)
        // With no answer yet, the status text must read the waiting string.
        val channel = channelOf(waitFor { talkMessage(bob, "-100") })
        assertEquals(talk.getString(R.string.talk_float_window_waiting_answer),
            talk.findViewById<TextView>(R.id.talk_audio_tv_status)!!.text.toString())

        // A -103 reply from bob on the same channel must finish the screen, show the refusal
        // string as the latest toast and leave no current engine.
        backend.nim.send(me, Attachment("-103", mapOf("channelId" to channel), "13", bob.account, me.account))
        waitFor { talk.isFinishing.takeIf { it } }
        runServices()

        assertEquals(talk.getString(R.string.chat_talk_opposite_refused), ShadowToast.getTextOfLatestToast())
        assertEquals(null, RtcEngine.current())
    }

    /**
     * Registers a second account named Bob, befriends the two on the backend and runs startUp(16).
     * call later uses the name set here as the chat title.
     */
    private fun friendOf(me: Account, phone: String): Account =
        TestBackend.registered(phone, PASSWORD).apply { name = "Bob" }.also {
            backend.friends.befriend(me, it)
            startUp(16)
        }

    /** Opens the chat with [friend], picks the voice call from its "+" panel and lets the call start. */
    private fun call(friend: Account): TalkActivity {
        val app = RuntimeEnvironment.getApplication()
        // Both permissions are granted before the call is placed, so the call screen finds them
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
        // befriend changes only the backend, so this waits until FriendHelper no longer reports
        // the account as not a friend. takeIf ends the wait once isNotFriend turns false.
        waitFor { FriendHelper.isNotFriend(friend.account).takeIf { !it } }
        // Starts the chat with the friend's name and account. started<ChatActivity>() then picks
        // up the activity this start produced.
        ChatActivityCreator.create(friend.name, friend.account, false, 0).get(app)
        val chat = started<ChatActivity>()
        chat.findViewById<View>(R.id.iv_chat_extra)!!.performClick()
        clickText(chat, chat.getString(R.string.chat_extra_voice_call))
        val talk = started<TalkActivity>()
        // Running services after the call screen starts lets its first signal go out, which
        // talkMessage then finds.
        runServices()
        return talk
    }

    /** The call signal [action] that reached [to] through IM. */
    private fun talkMessage(to: Account, action: String): NimItem? =
        runServices().let { backend.nim.pending(to) }.firstOrNull { JsonParser.parseString(it.content).asJsonObject["action"].asString == action }

    private fun channelOf(item: NimItem): String {
        // The item's content is JSON whose content field is itself a JSON string, so it is parsed
        // twice. The assert rejects an empty channel id.
        val content = JsonParser.parseString(item.content).asJsonObject["content"].asString
        return JsonParser.parseString(content).asJsonObject["channelId"].asString.also { assertTrue(it.isNotEmpty()) }
    }
}
