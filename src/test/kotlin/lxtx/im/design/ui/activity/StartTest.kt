package lxtx.im.design.ui.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.im.db.Db
import backend.Account
import backend.Attachment
import backend.TestBackend
import lxtx.im.app.R
import lxtx.im.design.ui.activity.login.LoginActivity
import lxtx.im.facade.SpUser
import lxtx.im.model.message.content.AllMessageContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Jobs 1, 2 and 15: the program starts at the splash and goes on to the login screen, a password
 * login opens the home screen, and a text that reaches the signed-in account through IM is stored.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val backend = TestBackend.backend

    @Test
    fun `a first start goes from the splash on to the login screen`() {
        SpUser.clearUserData()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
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

        val stored = waitFor { Db.execute { getMessageByMid(text.mid) } }
        assertEquals(friend.account, stored.senderId)
        assertEquals("hello", (stored.content as AllMessageContent).key)
    }

    /** Logs in through the login screen with phone and password, up to the home screen. */
    private fun logIn(phone: String): Account {
        // a profile without a name would send the login on to completing it
        val account = TestBackend.registered(phone, "abc123").apply { name = "Ann" }
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // the user lets the login screen read the position, whose country the server then names
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION)
        login.supportFragmentManager.findFragmentByTag("quatara_permission")!!
            .onRequestPermissionsResult(0x5A, arrayOf(LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitFor { login.findViewById<TextView>(R.id.login_pwd_tv_country_code)!!.text.takeIf { it.isNotEmpty() } }
        login.findViewById<EditText>(R.id.login_pwd_et_phone)!!.setText(phone)
        login.findViewById<EditText>(R.id.login_pwd_et_pwd)!!.setText("abc123")
        login.findViewById<TextView>(R.id.login_pwd_tv_login)!!.performClick()

        // the permission dialog was an activity too
        val next = waitFor { shadowOf(login).nextStartedActivity?.takeIf { it.component != null } }
        assertEquals(MainActivity::class.java.name, next.component?.className)
        return account
    }

    private fun <T> waitFor(read: () -> T?): T {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("nothing came within 10 s")
    }

    private companion object {
        const val PHONE = "13800000002"
        const val PHONE_RECEIVER = "13800000003"
        const val PHONE_SENDER = "13800000004"
        const val LOCATION = Manifest.permission.ACCESS_FINE_LOCATION
    }
}
