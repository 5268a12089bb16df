/*
 * Gives the default display's pixel width, pixel height and density under several names. All of
 * them read the same DisplayMetrics.
 */
package vector.screen

import android.util.DisplayMetrics
import vector.AppGlobals

/**
 * Screen size and density of the default display, read fresh on each call so a rotation shows up.
 */
object ScreenMetrics {

    private val metrics: DisplayMetrics
        get() = AppGlobals.getAppContext().resources.displayMetrics

    /**
     * Scale from dp to pixels; for example, 2.0 means 1dp is 2px.
     */
    val density: Float
        get() = metrics.density

    fun width(): Int = metrics.widthPixels

    fun height(): Int = metrics.heightPixels

    fun density(): Float = metrics.density

    fun screenWidth(): Int = width()

    fun getScreenWidth(): Int = width()

    fun getScreenHeight(): Int = height()
}
