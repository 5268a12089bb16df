package lxtx.im

import com.netease.nimlib.impl.Client
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Between two tests the app's process ends, as it would on a phone: the IM client of the test
 * before stops before the next app is set up, so nothing it received reaches the next one.
 */
class ProcessEnd : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() = Client.end()
}
