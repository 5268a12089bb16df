/*
 * Sets the window's status bar color on Lollipop and later, either from an activity or through a
 * fragment's activity. The other bar helpers in this package all end here, and the fragment and
 * alias variants reduce to the activity version.
 */
package vector.util

import android.app.Activity
import android.os.Build
import android.support.annotation.ColorInt
import android.support.v4.app.Fragment
import android.view.WindowManager

/**
 * Status bar coloring for screens that leave the flat (transparent) status bar.
 */
object StatusBarUtil {

    /**
     * Paints the status bar with the given color (a color value, not a resource id). Below Lollipop
     * the status bar cannot be colored and this does nothing.
     */
    fun setColor(activity: Activity, @ColorInt color: Int) {
        // statusBarColor and the system bar background flag exist only from API 21, so older
        // devices skip the whole block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            // statusBarColor applies only without the translucent flag and with the system bar
            // background flag set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = color
        }
    }

    /**
     * Colors the status bar of the fragment's activity; nothing happens while it is detached.
     */
    fun setColor(fragment: Fragment, @ColorInt color: Int) {
        fragment.activity?.let { setColor(it, color) }
    }

    /**
     * Alias kept for callers; identical to setColor(activity, color).
     */
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) = setColor(activity, color)
}
