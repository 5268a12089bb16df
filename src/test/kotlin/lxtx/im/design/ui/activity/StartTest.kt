package lxtx.im.design.ui.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import backend.TestBackend
import lxtx.im.app.R
import lxtx.im.design.ui.activity.login.LoginActivity
import lxtx.im.facade.SpUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Jobs 1 and 2: the program starts at the splash, goes on to the login screen, and a password login opens the home screen. */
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
        // a profile without a name would send the login on to completing it
        TestBackend.registered(PHONE, "abc123").name = "Ann"
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // the user lets the login screen read the position, whose country the server then names
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION)
        login.supportFragmentManager.findFragmentByTag("quatara_permission")!!
            .onRequestPermissionsResult(0x5A, arrayOf(LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitFor { login.findViewById<TextView>(R.id.login_pwd_tv_country_code)!!.text.takeIf { it.isNotEmpty() } }
        login.findViewById<EditText>(R.id.login_pwd_et_phone)!!.setText(PHONE)
        login.findViewById<EditText>(R.id.login_pwd_et_pwd)!!.setText("abc123")
        login.findViewById<TextView>(R.id.login_pwd_tv_login)!!.performClick()

        // the permission dialog was an activity too
        val next = waitFor { shadowOf(login).nextStartedActivity?.takeIf { it.component != null } }
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(SpUser.isLogin())
        assertEquals(backend.accounts.byPhone("CN", PHONE)!!.account, SpUser.getUser()!!.account)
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
        const val LOCATION = Manifest.permission.ACCESS_FINE_LOCATION
    }
}
