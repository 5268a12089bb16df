/*
 * Covers the app's first steps against the test backend. With no stored user data, the splash
 * screen must start LoginActivity and finish after two seconds of main looper time. logIn must
 * leave SpUser signed in as the account the backend holds for that phone. A text sent through IM
 * must be stored under its mid with its sender and text intact.
 */
package lxtx.im.design.ui.activity

import android.os.Looper
import app.im.db.Db
import backend.Attachment
import backend.TestBackend
import lxtx.im.design.ui.activity.login.LoginActivity
import lxtx.im.facade.SpUser
import lxtx.im.logIn
import lxtx.im.waitFor
import lxtx.im.model.message.content.AllMessageContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The program starts at the splash and goes on to the login screen, a password
 * login opens the home screen, and a text that reaches the signed-in account through IM is stored.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val backend = TestBackend.backend

    @Test
    fun `a first start goes from the splash on to the login screen`() {
        // Clears stored user data, so the splash takes the path of a first start.
        SpUser.clearUserData()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Moves the main looper's clock on by two seconds, so work posted with a delay of up to
        // two seconds runs without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun `a password login signs in to IM and opens the home screen`() {
        logIn(PHONE)

        assertTrue(SpUser.isLogin())
        assertEquals(backend.accounts.byPhone("CN", PHONE)!!.account, SpUser.getUser()!!.account)
    }

    @Test
    fun `a text a friend sends through IM is stored as a message of the chat`() {
        val me = logIn(PHONE_RECEIVER)
        val friend = TestBackend.registered(PHONE_SENDER, "abc123")
        val text = Attachment(action = "0", content = mapOf("key" to "hello"), sender = friend.account, receiver = me.account)

        backend.nim.send(me, text)

        // Polls the database by the message's mid until the IM text has been received and stored.
        val stored = waitFor { Db.execute { getMessageByMid(text.mid) } }
        assertEquals(friend.account, stored.senderId)
        assertEquals("hello", (stored.content as AllMessageContent).key)
    }

    private companion object {
        const val PHONE = "13800000002"
        const val PHONE_RECEIVER = "13800000003"
        const val PHONE_SENDER = "13800000004"
    }
}
