/*
 * Forwards activity starts to vector.util.ActivityLauncher.
 */
package vector.app

import android.content.Intent

object ActivityLauncher {

    fun start(intent: Intent) = vector.util.ActivityLauncher.start(intent)
}
