/*
 * A Robolectric lifecycle plugin that clears what the previous test left behind, each time the
 * next test's application state is set up.
 */
package lxtx.im

import com.netease.nimlib.impl.Client
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.ShadowPausedLooper

/**
 * Between two tests the app's process ends, as it would on a phone: the IM client of the test
 * before stops before the next app is set up, so nothing it received reaches the next one; and
 * what that test's own threads still posted to the main thread after it ended (a frame of one of
 * its windows) is dropped, so it doesn't run while the next app is set up without an Android yet.
 */
class ProcessEnd : TestEnvironmentLifecyclePlugin {
    /**
     * The IM client stops first, and only then are the main loopers reset, which drops everything
     * still queued on them.
     */
    override fun onSetupApplicationState() {
        Client.end()
        ShadowPausedLooper.resetLoopers()
    }
}
