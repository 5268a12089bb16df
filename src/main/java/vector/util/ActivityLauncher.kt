/*
 * Starts activities without needing an Activity by adding FLAG_ACTIVITY_NEW_TASK. The platform
 * requires that flag when starting from a non-Activity context.
 */
package vector.util

import android.content.Intent
import vector.AppGlobals
import kotlin.reflect.KClass

/**
 * Starts activities from the application context, so each start opens a new task when none of
 * the app's is in front.
 */
object ActivityLauncher {

    fun start(intent: Intent) {
        // The flag is added to the caller's own Intent object, which the caller will see
        // afterwards.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppGlobals.getAppContext().startActivity(intent)
    }

    fun start(clazz: KClass<*>) = start(Intent(AppGlobals.getAppContext(), clazz.java))
}
