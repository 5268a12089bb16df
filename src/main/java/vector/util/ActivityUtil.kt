/*
 * Returns to an activity that is already in the back stack, from anywhere, using the application
 * context.
 */
package vector.util

import android.content.Intent
import vector.AppGlobals
import kotlin.reflect.KClass

object ActivityUtil {

    /**
     * Brings the running instance of the activity to the front and finishes every activity above
     * it in its task; starts it when it is not running.
     */
    fun popTo(clazz: KClass<*>) {
        val intent = Intent(AppGlobals.getAppContext(), clazz.java)
        // CLEAR_TOP removes the activities above the target. SINGLE_TOP sends the Intent to the
        // existing instance's onNewIntent instead of recreating it. NEW_TASK is needed because the
        // start uses the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        AppGlobals.getAppContext().startActivity(intent)
    }
}
