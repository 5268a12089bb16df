/*
 * One more entry to StatusBarUtil.setColor, for callers that use the setLightStatusBar name.
 */
package vector.util

import android.app.Activity
import android.support.annotation.ColorInt

object StatusUtils {

    /**
     * Colors the status bar; the name is kept from its callers, the icons are not changed.
     */
    fun setLightStatusBar(activity: Activity, @ColorInt color: Int) = StatusBarUtil.setColor(activity, color)
}
