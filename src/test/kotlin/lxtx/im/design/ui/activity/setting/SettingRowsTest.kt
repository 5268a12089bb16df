/*
 * Drives settings screens under Robolectric against the in-process TestBackend. Each test logs in
 * its own number from the companion, so the per-account records it checks (password, identity,
 * language, privacy flag, sounds) come from that test alone. It reaches a screen through
 * settings() and tapRow(), or opens the activity directly, acts on its views, then polls with
 * waitTimed until the backend or the app's local state shows the result. runServices is called
 * inside some polls to drive the app's background work between checks.
 */
package lxtx.im.design.ui.activity.setting

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import backend.TestBackend
import chat.im.view.SetSwitchButton
import app.im.db.Db
import app.im.util.GlobalConfigUtil
import lib.chat.location.PasswordEncoder
import lib.chat.model.ChoicePhoto
import lib.chat.sp.SpApp
import lxtx.im.app.R
import lxtx.im.design.ui.activity.MainActivity
import lxtx.im.design.ui.frag.MeFrag
import lxtx.im.fragment
import lxtx.im.laidOut
import lxtx.im.logIn
import lxtx.im.next
import lxtx.im.runServices
import lxtx.im.startUp
import lxtx.im.views
import lxtx.im.waitTimed
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The security center with its real-name verification, language, notification sound and privacy rows of the settings, and About. */
@RunWith(RobolectricTestRunner::class)
class SettingRowsTest {
    /**
     * The backend shared by all tests; its accounts, users and settings records are what the
     * assertions read.
     */
    private val backend = TestBackend.backend

    @Test
    fun `the security center shown once the home screen has the config changes my password, and refuses one the rule rejects`() {
        val me = logIn(PHONE_106)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The poll repeats runServices until GlobalConfigUtil.config is non-null, because this
        // test expects the security center to be reached once the home screen has the config.
        waitTimed { runServices(); GlobalConfigUtil.config }
        val security = next<SecurityCenterActivity>(tapRow(settings(), R.string.me_security_center))
        security.findViewById<View>(R.id.security_center_layout_change_pwd)!!.performClick()
        val change = next<UpdatePasswordActivity>(security)
        // The captcha tap makes the backend issue an SMS code, which the next line polls from
        // backend.accounts and types in.
        change.findViewById<View>(R.id.update_pwd_captcha)!!.performClick()
        change.findViewById<EditText>(R.id.update_pwd_et_sms_code)!!.setText(waitTimed { backend.accounts.smsCode(me.countryCode, me.telephone) })

        // "abcdefg" is letters only and is refused with the pwd_input_error toast, while "xyz789"
        // is accepted and finishes the screen.
        change.findViewById<EditText>(R.id.update_pwd_et_password)!!.setText("abcdefg")
        // Cleared so that the toast read next can only come from this submit.
        ShadowToast.reset()
        change.findViewById<View>(R.id.update_pwd_tv_submit)!!.performClick()
        assertEquals(change.getString(R.string.pwd_input_error), waitTimed { ShadowToast.getTextOfLatestToast() })
        change.findViewById<EditText>(R.id.update_pwd_et_password)!!.setText("xyz789")
        change.findViewById<View>(R.id.update_pwd_tv_submit)!!.performClick()

        // Finishing is the sign of success; the account's stored password is then compared with
        // the encoded form of "xyz789".
        waitTimed { change.isFinishing.takeIf { it } }
        assertEquals(PasswordEncoder.encode("xyz789"), me.password)
    }

    @Test
    fun `a real-name verification filled in from the security center is sent for review`() {
        val me = logIn(PHONE_107)
        val security = Robolectric.buildActivity(SecurityCenterActivity::class.java).setup().get()
        security.findViewById<View>(R.id.security_center_layout_identification)!!.performClick()
        val result = next<AuthenticateResultActivity>(security)
        // The cancel item is clicked only once it is enabled; that click leads on to the form.
        waitTimed { result.findViewById<View>(R.id.item_result_layout_cancel)?.takeIf { it.isEnabled } }.performClick()
        val form = next<IdAuthenticateActivity>(result)
        // The inputs share one id, so they are collected from the laid-out tree in layout order.
        // The first three get the two name parts and the ID number that the backend record is
        // checked against.
        val inputs = views(laidOut(form.window.decorView)) { it.id == R.id.authenticate_input_et_context }.map { it as TextView }
        listOf("Li", "Lei", "110101199001011234").forEachIndexed { i, text -> inputs[i].text = text }

        // Granted up front so that choosing from the album is not held back by a permission
        // request.
        shadowOf(form.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val photo = File.createTempFile("card", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // For each photo cell, a click opens a dialog whose album choice starts an activity for
        // result. The test answers that request itself with RESULT_OK and a "RESULT" list holding
        // one chosen ChoicePhoto with the temp file's path.
        for (cell in views(laidOut(form.window.decorView)) { it.id == R.id.authenticate_image_iv_photo }) {
            cell.performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.choice_photos_tv_album)!!.performClick()
            val pick = shadowOf(form).nextStartedActivityForResult
            val picked = ChoicePhoto().apply { url = photo.path; choice = true }
            shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("RESULT", arrayListOf(picked)))
        }
        // Submit enables once every field and photo is given
        waitTimed { views(laidOut(form.window.decorView)) { it.id == R.id.authenticate_button_tv_submit && it.isEnabled }.firstOrNull() }.performClick()

        // Waits until the backend has recorded an identity submission for this account.
        val sent = waitTimed { backend.users.identities[me] }
        assertEquals("110101199001011234", sent.fields["id"])
        val wait = AuthenticateWaitActivity::class.java.name
        // Drains the started-activity queue on each poll (generateSequence stops at null) until
        // one intent targets AuthenticateWaitActivity.
        waitTimed { generateSequence { shadowOf(form).nextStartedActivity }.firstOrNull { it.component?.className == wait } }
    }

    @Test
    fun `English chosen in the settings is saved on the server and the home screen restarts in it`() {
        val me = logIn(PHONE_108)
        // the language a test before left is still held in memory
        SpApp.saveLanguage("zh_CN")
        val language = next<LanguageActivity>(tapRow(settings(), R.string.me_multi_language))

        language.findViewById<View>(R.id.language_tv_en)!!.performClick()

        // Waits until the server has any language for this account, then checks that it is
        // "en_US".
        waitTimed { backend.settings.language[me] }
        assertEquals("en_US", backend.settings.language[me])
        // Intents without a component are skipped, so the one found is the explicit restart of the
        // home screen.
        val home = waitTimed { shadowOf(language).nextStartedActivity?.takeIf { it.component != null } }
        assertEquals(MainActivity::class.java.name, home.component?.className)
        assertEquals("en_US", SpApp.getLanguage())
    }

    @Test
    fun `hiding my phone number in the privacy settings hides it on the server`() {
        val me = logIn(PHONE_110)
        val privacy = next<PrivacyActivity>(tapRow(settings(), R.string.setting_privacy))

        // The flag is read before the toggle, so the expected server value is its negation
        // whatever an earlier test left.
        val shown = SpApp.isShowPhone()
        // The click goes to the inner set_switch_button view of the SetSwitchButton.
        privacy.findViewById<SetSwitchButton>(R.id.privacy_sb_show_phone)!!.findViewById<View>(R.id.set_switch_button)!!.performClick()

        assertEquals(!shown, waitTimed { runServices(); backend.settings.showPhone[me] })
    }

    @Test
    fun `hiding and showing my phone number again leaves how my friends were added as it was`() {
        val me = logIn(PHONE_120)
        // The friend is made on the backend only; startUp then runs the app so that the contact
        // reaches the local Db.
        val friend = TestBackend.registered(PHONE_121, "abc123").apply { name = "Bob" }
        backend.friends.befriend(me, friend)
        startUp(16)
        // Reads the local contact's passive flag, which is null until the contact is stored.
        val passive = { Db.execute { findContact(friend.account) }?.passive }
        val added = waitTimed { passive() }
        val settings = settings()
        val switch = { privacy: Activity -> privacy.findViewById<SetSwitchButton>(R.id.privacy_sb_show_phone)!!.findViewById<View>(R.id.set_switch_button)!! }

        val shown = SpApp.isShowPhone()
        val privacy = next<PrivacyActivity>(tapRow(settings, R.string.setting_privacy))
        switch(privacy).performClick()
        // Waits until the server's flag differs from the starting one; the second toggle below
        // waits for it to return.
        waitTimed { runServices(); backend.settings.showPhone[me]?.takeIf { it != shown } }
        assertEquals(added, passive())
        // The first privacy screen is closed before it is reopened from the same settings
        // activity.
        privacy.finish()
        switch(next<PrivacyActivity>(tapRow(settings, R.string.setting_privacy))).performClick()
        waitTimed { runServices(); backend.settings.showPhone[me]?.takeIf { it == shown } }

        assertEquals(added, passive())
    }

    @Test
    fun `a sound picked for chat messages in the notification settings is saved on the server`() {
        val me = logIn(PHONE_109)
        val notices = next<NewMsgSettingActivity>(tapRow(settings(), R.string.me_message))
        notices.findViewById<View>(R.id.new_msg_layout_single_sound)!!.performClick()
        val sounds = next<NotifySoundActivity>(notices)

        val list = views(laidOut(sounds.window.decorView)) { it is ExpandableListView }.first() as ExpandableListView
        val second = ExpandableListView.getPackedPositionForChild(0, 1)
        // The packed position of child 1 in group 0 (the second sound) is turned into a flat list
        // position. getChildAt then needs that position minus the first visible one.
        val flat = list.getFlatListPosition(second)
        list.performItemClick(list.getChildAt(flat - list.firstVisiblePosition), flat, list.expandableListAdapter.getChildId(0, 1))

        // Child index 1 is stored as 2 under key "1" for this account.
        assertEquals(2, waitTimed { backend.users.sounds[me]?.get("1") })
    }

    @Test
    fun `checking for updates in About offers the newer release the server names`() {
        logIn(PHONE_111)
        backend.settings.release.putAll(mapOf("version" to 1700, "url" to backend.url + "files/app.apk", "force" to 0))
        // Points the app's version check at the backend route; cleared in finally, together with
        // the release map, so later tests see neither.
        System.setProperty(VERSION_HOST, backend.url + "api/v1/app/version")
        try {
            val about = next<AboutActivity>(tapRow(fragment(MeFrag()), R.string.me_about))
            about.findViewById<View>(R.id.about_tv_check)!!.performClick()

            val offer = waitTimed { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.update_app_tv_version) }
            // The update dialog shows the version the backend named, 1700, as text.
            assertEquals("1700", offer.text.toString())
        } finally {
            System.clearProperty(VERSION_HOST)
            backend.settings.release.clear()
        }
    }

    /** The settings, from the Me tab. */
    private fun settings(): Activity = next<SettingActivity>(tapRow(fragment(MeFrag()), R.string.me_setting))

    /** Taps the settings row titled [title], once the list shows it. */
    private fun tapRow(settings: Activity, title: Int): Activity {
        // Polls until a TextView whose text equals the title string is in the laid-out tree.
        var row: View = waitTimed { views(laidOut(settings.window.decorView)) { it is TextView && it.text == settings.getString(title) }.firstOrNull() }
        // Climbs to the direct child of the RecyclerView, the row that takes the click. A title
        // outside any RecyclerView reaches the decor view, whose parent is not a View, and the
        // cast fails.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        // Returns the same activity so that callers can hand it to next<>.
        return settings
    }

    private companion object {
        const val PHONE_106 = "13893000106"
        const val PHONE_107 = "13893000107"
        const val PHONE_108 = "13893000108"
        const val PHONE_109 = "13893000109"
        const val PHONE_110 = "13893000110"
        const val PHONE_111 = "13893000111"
        const val PHONE_120 = "13893000120"
        const val PHONE_121 = "13893000121"
        const val VERSION_HOST = "chat.version.host"
    }
}
