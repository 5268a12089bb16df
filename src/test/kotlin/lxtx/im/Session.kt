/*
 * Logs users in through the real login screen against TestBackend, and runs the main looper for
 * the job tests. logIn first clears what earlier tests left in statics and services. It then fills
 * and submits the form, and waits for both the home screen's start and the IM login. idle moves
 * the looper's clock on; waitFor only runs what is already due.
 */
package lxtx.im

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.im.util.NimLoginStateUtil
import backend.Account
import backend.TestBackend
import lxtx.im.app.R
import lxtx.im.design.ui.activity.MainActivity
import lxtx.im.design.ui.activity.login.LoginActivity
import lxtx.im.model.User
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the job tests share: a login through the login screen, and waiting on the main looper. */

const val PASSWORD = "abc123"

/** Registers [phone] once and logs in through the login screen with phone and password, up to the home screen. */
fun logIn(phone: String, name: String = "Ann"): Account {
    // the user a test before logged in is still held in memory
    if (User.get().account.isNotEmpty()) User.clear()
    // IM items stamped before the IM login are dropped, and the login time of the test before stays in memory
    NimLoginStateUtil.imLoginSuccessTime = 0
    // services kept running by a test before end now (a call's countdown would go on into this test)
    endServices()
    // a profile without a name would send the login on to completing it
    val account = TestBackend.registered(phone, PASSWORD).apply { this.name = name }
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    // 100 ms of clock let the login screen's posted start-up work run.
    idle(100)
    // the user lets the login screen read the position, whose country the server then names (asked once)
    val location = Manifest.permission.ACCESS_FINE_LOCATION
    // The grant is given on the application's shadow and then reported to the permission fragment,
    // when it is present, as a user's yes would be.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location)
    login.supportFragmentManager.findFragmentByTag("quatara_permission")
        ?.onRequestPermissionsResult(0x5A, arrayOf(location), intArrayOf(PackageManager.PERMISSION_GRANTED))
    // The country code is filled in once the server has named the country.
    waitFor { login.findViewById<TextView>(R.id.login_pwd_tv_country_code)!!.text.takeIf { it.isNotEmpty() } }
    login.findViewById<EditText>(R.id.login_pwd_et_phone)!!.setText(phone)
    login.findViewById<EditText>(R.id.login_pwd_et_pwd)!!.setText(PASSWORD)
    login.findViewById<TextView>(R.id.login_pwd_tv_login)!!.performClick()

    // the permission dialog was an activity too, and screens of a test before may still start theirs
    waitFor { shadowOf(login).nextStartedActivity?.takeIf { it.component?.className == MainActivity::class.java.name } }
    // The time was reset to 0 above, so a positive value means this login's IM sign-in happened.
    waitFor { NimLoginStateUtil.imLoginSuccessTime.takeIf { it > 0 } }
    return account
}

/** Runs the main looper for [millis] of its clock. */
fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Runs the main looper until [read] gives a value (the app's own threads answer in between), for up to 30 s. */
fun <T> waitFor(read: () -> T?): T {
    repeat(300) {
        // idle() does not move the clock, so posts delayed into the future stay queued; waitTimed
        // is for those.
        shadowOf(Looper.getMainLooper()).idle()
        read()?.let { return it }
        // The sleep leaves real time for the app's own threads; 300 rounds make about 30 s.
        Thread.sleep(100)
    }
    throw AssertionError("nothing came within 30 s")
}
