/*
 * Tests the jobs of the login screen against TestBackend: logging in with an SMS code, registering
 * up to the profile page, completing the profile, resetting a password and refusing bad logins.
 * openLoginScreen brings LoginActivity to where a user meets it. Each test then types and clicks
 * through its pages with the private type and click helpers, which idle after every step. SMS
 * codes are read straight from the backend, and the results are checked through the activity
 * started next, the stored token and the page index against OtherFragType.
 */
package lxtx.im.design.ui.activity.login

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.TestBackend
import lib.chat.location.PasswordEncoder
import lxtx.im.PASSWORD
import lxtx.im.app.R
import lxtx.im.design.ui.activity.MainActivity
import lxtx.im.design.ui.activity.WebViewActivity
import lxtx.im.design.viewModel.login.OtherFragType
import lxtx.im.facade.SpUser
import lxtx.im.idle
import lxtx.im.model.User
import lxtx.im.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The login screen as a user opens it: location allowed, the server has named the country. */
internal fun openLoginScreen(): LoginActivity {
    // The value is unused and the property is read only for what reading it sets up, before the
    // screen is built.
    TestBackend.backend
    // Clears the stored user before the screen is built.
    User.clear()
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    // Idles so the screen can add its permission fragment before it is looked up below.
    idle(100)
    val location = Manifest.permission.ACCESS_FINE_LOCATION
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location)
    // Robolectric answers no permission request, so the permission fragment is told the location
    // was granted, under request code 0x5A.
    login.supportFragmentManager.findFragmentByTag("quatara_permission")!!
        .onRequestPermissionsResult(0x5A, arrayOf(location), intArrayOf(PackageManager.PERMISSION_GRANTED))
    // Waits until the country code is filled in, which the screen does once the server has named
    // the country.
    waitFor { login.findViewById<TextView>(R.id.login_pwd_tv_country_code)!!.text.takeIf { it.isNotEmpty() } }
    return login
}

/**
 * Logging in with an SMS code, registering, completing the profile after
 * registering, and resetting a forgotten password, all on the login screen; and the logins it refuses.
 */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    private val backend = TestBackend.backend

    @Test
    fun `an SMS code sent to a registered phone logs in and opens the home screen`() {
        val account = TestBackend.registered(PHONE_SMS, PASSWORD).apply { name = "Sam" }
        val login = openLoginScreen()

        // Switches from the password page to the phone and SMS page.
        login.click(R.id.login_pwd_tv_change_phone)
        login.type(R.id.login_phone_et_phone, PHONE_SMS)
        // The captcha view asks the backend to send a code, which is then read straight from the
        // backend.
        login.click(R.id.login_phone_captcha_view)
        login.type(R.id.login_phone_et_sms, waitFor { backend.accounts.smsCode("CN", PHONE_SMS) })
        login.click(R.id.login_phone_tv_login)

        assertEquals(MainActivity::class.java.name, login.nextScreen())
        // A login stores the account's token.
        assertEquals(account.userToken, SpUser.getToken())
    }

    @Test
    fun `registering with phone, SMS code, password and the agreement creates the account and asks for a profile`() {
        val login = register(PHONE_REGISTER)

        // The backend keeps the password as PasswordEncoder encodes it.
        assertEquals(PasswordEncoder.encode(PASSWORD), backend.accounts.byPhone("CN", PHONE_REGISTER)!!.password)
        // After registering, the current page is the profile page.
        assertEquals(OtherFragType.EDIT_INFO.ordinal, login.getCurrentItem())
    }

    @Test
    fun `a nickname completes the profile of a new account, which then logs in to the home screen`() {
        val login = register(PHONE_PROFILE)

        login.type(R.id.edit_info_et_nickname, "Nina")
        login.click(R.id.edit_info_tv_complete)

        assertEquals(MainActivity::class.java.name, login.nextScreen())
        val account = backend.accounts.byPhone("CN", PHONE_PROFILE)!!
        assertEquals("Nina", account.name)
        assertEquals(account.userToken, SpUser.getToken())
    }

    @Test
    fun `a forgotten password is replaced through an SMS code, and the new one logs in to the home screen`() {
        val account = TestBackend.registered(PHONE_FORGET, PASSWORD).apply { name = "Fay" }
        val login = openLoginScreen()

        login.click(R.id.login_pwd_tv_forget_pwd)
        login.type(R.id.forget_pwd_et_phone, PHONE_FORGET)
        login.click(R.id.forget_pwd_captcha_view)
        login.type(R.id.forget_pwd_et_sms, waitFor { backend.accounts.smsCode("CN", PHONE_FORGET) })
        // a new password against the rules is refused first
        login.type(R.id.forget_pwd_et_pwd, "abc")
        login.click(R.id.forget_pwd_tv_submit)
        // "abc" is refused with the screen's password-rule toast before anything is submitted.
        assertEquals(login.getString(R.string.pwd_input_error), ShadowToast.getTextOfLatestToast())
        login.type(R.id.forget_pwd_et_pwd, NEW_PASSWORD)
        login.click(R.id.forget_pwd_tv_submit)

        // A successful reset brings the screen back to the password login page.
        waitFor { OtherFragType.LOGIN_PWD.ordinal.takeIf { it == login.getCurrentItem() } }
        assertEquals(PasswordEncoder.encode(NEW_PASSWORD), account.password)
        login.type(R.id.login_pwd_et_phone, PHONE_FORGET)
        login.type(R.id.login_pwd_et_pwd, NEW_PASSWORD)
        login.click(R.id.login_pwd_tv_login)
        assertEquals(MainActivity::class.java.name, login.nextScreen())
    }

    @Test
    fun `a wrong password, an empty phone and a password against the rules do not log in`() {
        TestBackend.registered(PHONE_REFUSED, PASSWORD)
        val login = openLoginScreen()
        val button = login.findViewById<TextView>(R.id.login_pwd_tv_login)!!

        // the phone of an earlier login may stand in its box
        login.type(R.id.login_pwd_et_phone, "")
        login.type(R.id.login_pwd_et_pwd, PASSWORD)
        idle()
        // With the phone box empty, the login button stays off.
        assertFalse(button.isEnabled)

        login.type(R.id.login_pwd_et_phone, PHONE_REFUSED)
        login.type(R.id.login_pwd_et_pwd, "wrong1")
        login.click(R.id.login_pwd_tv_login)
        // A wrong password shows the backend's message as a toast.
        assertEquals("wrong phone number or password", waitFor { ShadowToast.getTextOfLatestToast() })

        // Resets the toasts so the check below sees only a new one.
        ShadowToast.reset()
        login.type(R.id.login_pwd_et_pwd, "abc")
        login.click(R.id.login_pwd_tv_login)
        idle(500)
        assertEquals(login.getString(R.string.pwd_input_error), ShadowToast.getTextOfLatestToast())
        // Drains every recorded intent and finds none with a component, so no screen was opened.
        assertNull(generateSequence { shadowOf(login).nextStartedActivity }.firstOrNull { it.component != null })
        assertFalse(SpUser.isLogin())
    }

    /** Registers [phone] on the register page, up to the profile page. */
    private fun register(phone: String): LoginActivity {
        // Opens the login screen and goes to the register page.
        val login = openLoginScreen()
        login.click(R.id.login_tv_register)
        login.type(R.id.register_et_phone, phone)
        login.click(R.id.register_captcha_view)
        login.type(R.id.register_et_sms_code, waitFor { backend.accounts.smsCode("CN", phone) })
        login.type(R.id.register_et_pwd, PASSWORD)
        login.click(R.id.register_tv_protocol)
        // Opening the agreement starts WebViewActivity. The intent is popped here, so later screen
        // checks do not see it.
        assertEquals(WebViewActivity::class.java.name, login.nextScreen())
        login.click(R.id.register_iv_agree)
        login.click(R.id.register_next)
        // Waits until the backend holds the new account, then until the screen has moved to the
        // profile page.
        waitFor { backend.accounts.byPhone("CN", phone) }
        waitFor { OtherFragType.EDIT_INFO.ordinal.takeIf { it == login.getCurrentItem() } }
        return login
    }

    private fun LoginActivity.click(id: Int) {
        findViewById<View>(id)!!.performClick()
        // Idles so the click's listeners and the work it starts can run before the next step.
        idle()
    }

    private fun LoginActivity.type(id: Int, text: String) {
        findViewById<EditText>(id)!!.setText(text)
        // Idles so the text watchers see the new text.
        idle()
    }

    private fun LoginActivity.nextScreen(): String? =
        waitFor { shadowOf(this).nextStartedActivity?.takeIf { it.component != null } }.component?.className

    private companion object {
        const val PHONE_SMS = "13810000001"
        const val PHONE_REGISTER = "13810000002"
        const val PHONE_PROFILE = "13810000003"
        const val PHONE_FORGET = "13810000004"
        const val PHONE_REFUSED = "13810000005"
        const val NEW_PASSWORD = "xyz789"
    }
}
