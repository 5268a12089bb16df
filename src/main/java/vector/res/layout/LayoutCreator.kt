/*
 * Inflates layout resources into detached views using the app-wide context.
 */
package vector.res.layout

import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import vector.AppGlobals

object LayoutCreator {

    /**
     * Inflates the layout without a parent, with the application context (so the app theme
     * applies, not an activity's).
     */
    fun create(@LayoutRes layoutId: Int): View =
            LayoutInflater.from(AppGlobals.getAppContext()).inflate(layoutId, null)
}
