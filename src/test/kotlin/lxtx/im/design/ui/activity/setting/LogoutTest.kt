/*
 * Logs out from the settings, plays the logout service by hand and logs back in on the login page
 * that opened. The test confirms the settings' logout dialog, then checks that `LoginActivity` was
 * started and the settings finished. It then starts `CommonService` with every queued LOGOUT
 * intent, because started services are only recorded, not run. The server forgetting the token and
 * `SpUser` no longer reporting a login prove the logout. The login page is built from the very
 * intent the logout started, so it carries the prefilled phone.
 */
package lxtx.im.design.ui.activity.setting

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.TestBackend
import lxtx.im.PASSWORD
import lxtx.im.app.R
import lxtx.im.design.ui.activity.MainActivity
import lxtx.im.design.ui.activity.login.LoginActivity
import lxtx.im.facade.SpUser
import lxtx.im.idle
import lxtx.im.logIn
import lxtx.im.service.CommonService
import lxtx.im.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Logging out from the settings ends the login on the server and goes back to the login
 * screen, where I log in again.
 */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    private val backend = TestBackend.backend

    @Test
    fun `a confirmed logout ends my login on the server and opens the login screen, which logs in again`() {
        val me = logIn(PHONE)
        // The token is kept before logging out, so the test can later check that the server no
        // longer knows it.
        val token = me.userToken
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        idle(100)
        settings.window.decorView.apply {
            // The decor view is measured at exact sizes and a very tall height, so every settings
            // row, the logout row included, is laid out.
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 20000)
        }

        settings.findViewById<View>(R.id.setting_tv_login_out)!!.performClick()
        idle()
        // Several dialogs may be open, so the test picks the showing one whose content is the
        // logout question.
        val dialog = ShadowDialog.getShownDialogs().last {
            it.isShowing && it.findViewById<TextView>(R.id.common_tv_content)?.text == settings.getString(R.string.me_setting_logout)
        }
        val buttons = dialog.findViewById<ViewGroup>(R.id.common_layout_buttons)!!
        // The last child of the button row is the confirm button, as the next assert checks by its
        // label.
        val confirm = buttons.getChildAt(buttons.childCount - 1) as TextView
        assertEquals(settings.getString(R.string.confirm), confirm.text.toString())
        confirm.performClick()
        idle()

        val loginPage = shadowOf(settings).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, loginPage.component?.className)
        assertTrue(settings.isFinishing)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Queued service intents without a `type` read as -1 and are skipped. Each LOGOUT intent
        // is started by hand with a new service.
        generateSequence { app.nextStartedService }.filter { it.getIntExtra("type", -1) == CommonService.LOGOUT }
            .forEach { Robolectric.buildService(CommonService::class.java, it).create().startCommand(0, 1) }
        // The test waits until the server no longer resolves the old token.
        waitFor { (backend.accounts.byToken(token) == null).takeIf { it } }
        assertFalse(SpUser.isLogin())

        // the login page that opened holds the country and phone of my last login: the password logs in again
        val login = Robolectric.buildActivity(LoginActivity::class.java, loginPage).setup().get()
        idle(100)
        // The phone field must already hold my number, so only the password is typed before
        // tapping login.
        assertEquals(PHONE, login.findViewById<EditText>(R.id.login_pwd_et_phone)!!.text.toString())
        login.findViewById<EditText>(R.id.login_pwd_et_pwd)!!.setText(PASSWORD)
        idle()
        login.findViewById<TextView>(R.id.login_pwd_tv_login)!!.performClick()
        // Logging in again succeeds once `MainActivity` is started.
        waitFor { shadowOf(login).nextStartedActivity?.takeIf { it.component?.className == MainActivity::class.java.name } }
    }

    private companion object {
        const val PHONE = "13810000030"
    }
}
