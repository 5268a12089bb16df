/*
 * Forwards to StatusBarUtil.setColor under a shorter name, with the same API-level rule.
 */
package vector.util

import android.app.Activity
import android.support.annotation.ColorInt

object StatusBar {

    fun setColor(activity: Activity, @ColorInt color: Int) = StatusBarUtil.setColor(activity, color)
}
