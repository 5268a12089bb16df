/*
 * Tests the chat input bar's voice recording and its emoji and sticker panel in Robolectric. The
 * voice tests open the voice panel, then press and release the record button with events from
 * touch. They use real sleeps wherever the length of the hold matters. Two MediaRecorder shadows,
 * chosen per test through @Config, make stop or prepare throw. Results are read from the backend's
 * messages and files and from the chat adapter's message list.
 */
package lxtx.im.design.ui.activity.chat

import lxtx.im.runServices
import android.media.MediaRecorder
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import backend.TestBackend
import lib.core.storage.Storage
import lxtx.im.app.R
import lxtx.im.facade.SpTalk
import lxtx.im.idle
import lxtx.im.laidOut
import lxtx.im.logIn
import lxtx.im.model.message.VoiceMessage
import lxtx.im.views
import lxtx.im.waitFor
import lxtx.im.waitTimed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.File
import java.io.IOException

/** A voice message held to talk, and an emoji and a sticker, sent from the chat's input bar. */
@RunWith(RobolectricTestRunner::class)
class VoiceStickerTest {
    private val backend = TestBackend.backend

    /** A talk service a test before left running would make the button refuse to record (the app is "in a call"). */
    @Test
    fun `a voice recorded by holding the button is uploaded and reaches the chat partner`() {
        val (me, bob, chat) = chatWithBob("13895000001", "13895000002")

        chat.findViewById<View>(R.id.iv_chat_voice)!!.performClick()
        val button = chat.findViewById<View>(R.id.btn_chat_record)!!
        // The button is held for 1300 ms of real time between down and up, and the length check
        // below needs more than a second.
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN))
        Thread.sleep(1300)
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP))

        val sent = waitFor {
            // runServices sits inside the wait, so each retry runs whatever work has started since
            // the last try.
            runServices()
            backend.messages.all().lastOrNull { it.from == me && it.to == bob.account }
                ?.takeIf { chat.viewModel.adapter.messageList().orEmpty().any { m -> m is VoiceMessage } }
        }
        // A voice message goes out with format 2.
        assertEquals("2", sent.attachment.format)
        // single fails unless exactly one uploaded file belongs to me, and that file's path must
        // appear in the attachment content.
        val stored = backend.files.all().single { it.owner == me }
        assertTrue(sent.attachment.content.toString().contains(stored.path))
        // held over a second: a whole second or more is counted
        assertTrue(Regex("\"length\":\"[1-9]").containsMatchIn(sent.attachment.content.toString()))
    }

    @Test
    fun `a press shorter than a second records nothing to send`() {
        val (me, bob, chat) = chatWithBob("13895000021", "13895000022")

        chat.findViewById<View>(R.id.iv_chat_voice)!!.performClick()
        val button = chat.findViewById<View>(R.id.btn_chat_record)!!
        // Down and up follow each other with no wait between them.
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN))
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP))
        // time for an upload that must not come
        repeat(5) { idle(200); Thread.sleep(100) }
        runServices()
        // There must be no upload and no voice row.
        assertTrue(backend.files.all().none { it.owner == me })
        assertTrue(chat.viewModel.adapter.messageList().orEmpty().none { it is VoiceMessage })
    }

    @Test
    @Config(shadows = [TapRecorder::class])
    fun `a tap the recorder takes no sound from leaves no file and the voice panel closes`() {
        val (_, _, chat) = chatWithBob("13895000031", "13895000032")
        val voice = chat.findViewById<View>(R.id.iv_chat_voice)!!
        voice.performClick()
        // The files already in the voice dir are noted first, so the check below only sees what
        // this tap adds.
        val kept = File(Storage.voiceDir()).list().orEmpty().toSet()
        val button = chat.findViewById<View>(R.id.btn_chat_record)!!
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN))
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP))
        idle(200)

        // The failed stop must leave no new file behind.
        assertEquals(kept, File(Storage.voiceDir()).list().orEmpty().toSet())
        // A second click on the voice icon closes the panel, which must then be GONE.
        voice.performClick()
        idle(200)
        assertEquals(View.GONE, chat.findViewById<View>(R.id.fl_chat_voice)!!.visibility)
    }

    @Test
    fun `a press during a call sends nothing`() {
        val (_, _, chat) = chatWithBob("13895000041", "13895000042")
        chat.findViewById<View>(R.id.iv_chat_voice)!!.performClick()
        val button = chat.findViewById<View>(R.id.btn_chat_record)!!
        // The busy flag is reset in finally, so a failure here does not leave it set for later
        // tests.
        SpTalk.updateIsBusing(true)
        try {
            button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN))
            button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP))
            repeat(5) { idle(200); Thread.sleep(100) }
        } finally {
            SpTalk.updateIsBusing(false)
        }
        assertTrue(chat.viewModel.adapter.messageList().orEmpty().none { it is VoiceMessage })
    }

    @Test
    @Config(shadows = [TakenMicRecorder::class])
    fun `a press while another app holds the microphone records nothing and lets the recorder go`() {
        val (_, _, chat) = chatWithBob("13895000051", "13895000052")
        chat.findViewById<View>(R.id.iv_chat_voice)!!.performClick()
        val button = chat.findViewById<View>(R.id.btn_chat_record)!!
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN))
        // held past the volume's first reading
        repeat(3) { Thread.sleep(200); idle(100) }
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP))
        idle(200)

        // The recorder that the press built must be released even though its prepare threw.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, TakenMicRecorder.last!!.state)
        assertTrue(chat.viewModel.adapter.messageList().orEmpty().none { it is VoiceMessage })
    }

    @Test
    fun `an emoji typed from the panel and a sticker of an added pack reach the chat partner`() {
        val me = logIn("13895000011")
        val bob = TestBackend.registered("13895000012", "abc123").apply { name = "Bob" }
        backend.friends.befriend(me, bob)
        // The pack is added on the server before the chat opens, and its tab comes after the emoji
        // tab.
        backend.stickers.add(me, "pack2")
        val chat = openChat(bob.account, "Bob")

        chat.findViewById<View>(R.id.iv_chat_emotion)!!.performClick()
        // The first emoji in the laid-out panel goes into the input, and send then sends it as
        // text.
        waitTimed { views(laidOut(chat.window.decorView)) { it.id == R.id.chat_iv_emotion }.firstOrNull() }.performClick()
        chat.findViewById<View>(R.id.tv_chat_send)!!.performClick()
        val smile = chat.getString(R.string.emotion_smile)
        val text = waitFor { runServices(); backend.messages.all().lastOrNull { it.from == me && it.to == bob.account } }
        // The input must be empty after the send.
        assertTrue(text.attachment.content.toString().contains(smile))
        assertEquals("", chat.findViewById<EditText>(R.id.et_chat_input)!!.text.toString())

        // the added pack's tab follows the emoji tab
        waitTimed { chat.findViewById<ViewGroup>(R.id.emotion_layout_tabs)!!.getChildAt(1) }.performClick()
        // Tapping a sticker sends it with no click on send. It goes out with format 32 and names
        // pack2-1.
        waitTimed { views(laidOut(chat.window.decorView)) { it.id == R.id.emotion_iv }.firstOrNull() }.performClick()
        val sticker = waitFor { runServices(); backend.messages.all().lastOrNull { it.from == me && it.to == bob.account && it.attachment.format == "32" } }
        assertTrue(sticker.attachment.content.toString().contains("pack2-1"))
    }

    /**
     * Down time and event time are both the current uptime, at point (10, 10), with no meta state.
     */
    private fun touch(action: Int) = SystemClock.uptimeMillis().let { MotionEvent.obtain(it, it, action, 10f, 10f, 0) }
}

/** A device's recorder: stop fails while it has taken no sound yet, as after a quick tap. */
@Implements(MediaRecorder::class)
class TapRecorder : ShadowMediaRecorder() {
    /**
     * Any recorder in a test that names this shadow throws on every stop.
     */
    @Implementation
    override fun stop() {
        throw RuntimeException("stop failed.")
    }
}

/** A device's recorder while another app holds the microphone: it can't be prepared, and one not recording has no volume. */
@Implements(MediaRecorder::class)
class TakenMicRecorder : ShadowMediaRecorder() {
    /**
     * Each new recorder stores itself in last, so the test can read its state after the press.
     */
    init {
        last = this
    }

    /**
     * prepare throws IOException every time, so no recording starts.
     */
    @Implementation
    override fun prepare() {
        throw IOException("microphone in use")
    }

    @Implementation
    fun getMaxAmplitude(): Int = if (state == STATE_RECORDING) 0 else throw IllegalStateException("not recording")

    companion object {
        // last lives in the companion, so it outlives the test that set it. It is only read after
        // that test's press has built a new recorder.
        var last: TakenMicRecorder? = null
    }
}
