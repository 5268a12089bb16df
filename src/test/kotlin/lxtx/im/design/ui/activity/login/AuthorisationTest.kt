/*
 * Tests the third-party authorization flow. A page in AuthenticationActivity calls the JavaScript
 * bridge to ask for my account, and the app starts GetUserInfoActivity showing my name. Confirming
 * there makes TestBackend record a grant for the app id and scope sent in the request.
 */
package lxtx.im.design.ui.activity.login

import android.view.View
import android.widget.TextView
import backend.TestBackend
import lxtx.im.app.R
import lxtx.im.design.ui.activity.AndroidtoJs
import lxtx.im.design.ui.activity.AuthenticationActivity
import lxtx.im.design.ui.activity.AuthenticationActivityCreator
import lxtx.im.logIn
import lxtx.im.model.User
import org.junit.Before
import lxtx.im.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Letting a third-party app's page read my account (the PC login is in ScanTest). */
@RunWith(RobolectricTestRunner::class)
class AuthorisationTest {
    private val backend = TestBackend.backend

    @Before
    fun signedOut() = User.clear()

    @Test
    fun `a third-party page asking for my account gets a grant once I confirm`() {
        val me = logIn(PHONE_APP, name = "Abby")
        // Opens a page on the backend's own url, titled "Shop".
        val link = AuthenticationActivityCreator.newIntent(RuntimeEnvironment.getApplication(), backend.url + "open/shop", "Shop")
        val page = Robolectric.buildActivity(AuthenticationActivity::class.java, link).setup().get()
        // The bridge is the object the web view registered under JS_BRIDGE, and the test calls it
        // directly instead of through page script.
        val bridge = shadowOf(page.webView).getJavascriptInterface(AuthenticationActivity.JS_BRIDGE) as AndroidtoJs

        // The request JSON a page would send, with an app id, a response type and a scope.
        bridge.openSecretAuthentication("""{"appId":"shop-1","responseType":"code","scope":"userinfo"}""")
        val ask = shadowOf(page).nextStartedActivity
        val screen = Robolectric.buildActivity(GetUserInfoActivity::class.java, ask).setup().get()
        assertEquals("Abby", screen.findViewById<TextView>(R.id.tv_get_user_info_name)!!.text.toString())
        screen.findViewById<View>(R.id.tv_get_user_info_confirm)!!.performClick()

        waitFor { screen.isFinishing.takeIf { it } }
        // Takes the latest grant recorded for my account.
        val grant = backend.users.authorizations.last { it["account"] == me.account }
        assertEquals("shop-1", grant["appId"])
        assertEquals("userinfo", grant["scope"])
    }

    private companion object {
        const val PHONE_APP = "13810000011"
    }
}
