package lxtx.im.design.ui.activity

import android.os.Looper
import backend.TestBackend
import lxtx.im.design.ui.activity.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Job 1: the program starts at the splash and goes on to the login screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val backend = TestBackend.backend

    @Test
    fun `a first start goes from the splash on to the login screen`() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }
}
