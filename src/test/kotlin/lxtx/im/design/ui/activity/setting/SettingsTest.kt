/*
 * Drives the Me tab in Robolectric against the shared test backend. Each test logs in, builds the
 * Me fragment, clicks one of its header views and reaches each following screen with next from the
 * screen before it. The first test goes from the profile to the nickname screen and checks that
 * the saved name reaches the backend account. The second opens the invite screen and checks that
 * the code shown contains the account.
 */
package lxtx.im.design.ui.activity.setting

import android.view.View
import android.widget.EditText
import backend.TestBackend
import lxtx.im.app.R
import lxtx.im.design.ui.frag.MeFrag
import lxtx.im.fragment
import lxtx.im.logIn
import lxtx.im.next
import lxtx.im.views
import lxtx.im.waitTimed
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** My profile and my invite code, from the Me tab. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val backend = TestBackend.backend

    @Test
    fun `a nickname saved on my profile becomes my name on the backend`() {
        val me = logIn(PHONE_105)
        val tab = fragment(MeFrag())
        views(tab.window.decorView) { it.id == R.id.me_head_layout }.first().performClick()
        val profile = next<UserInfoActivity>(tab)
        profile.findViewById<View>(R.id.user_info_layout_name)!!.performClick()
        val nickname = next<NicknameActivity>(profile)

        nickname.findViewById<EditText>(R.id.nickname_et_name)!!.setText("Bob")
        // The save action is the first child of the nav bar's right slot. The test then waits for
        // the screen to finish before it reads the backend's name.
        nickname.navBar.right.getChildAt(0).performClick()

        // takeIf turns false into null, so waitTimed keeps polling until the nickname screen
        // finishes.
        waitTimed { nickname.isFinishing.takeIf { it } }
        assertEquals("Bob", me.name)
    }

    @Test
    fun `the invite screen from the Me tab shows my invite code`() {
        val me = logIn(PHONE_112)
        val tab = fragment(MeFrag())
        views(tab.window.decorView) { it.id == R.id.me_head_iv_invite_register }.first().performClick()
        val invite = next<InviteRegisterActivity>(tab)

        val code = invite.findViewById<android.widget.TextView>(R.id.invite_register_tv_code)!!
        // The code text can arrive after the screen opens, so the test waits for it to be
        // non-empty. Using contains rather than equals lets other text surround the account.
        waitTimed { code.text.toString().takeIf { it.isNotEmpty() } }
        assertEquals(true, code.text.contains(me.account))
    }

    private companion object {
        const val PHONE_105 = "13880000011"
        const val PHONE_112 = "13880000013"
    }
}
