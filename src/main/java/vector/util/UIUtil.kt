/*
 * Converts between dp and pixels using the app context's display density, and reads status and
 * navigation bar heights from platform dimen resources. The context and both bar heights are
 * resolved lazily on first use and then cached.
 */
package vector.util

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.view.View
import android.widget.ListView
import vector.AppGlobals

object UIUtil {

    private const val HALF_VAL = 0.5f

    private val context: Context by lazy {
        AppGlobals.getAppContext()
    }

    val statusBarHeight: Int by lazy {
        var result: Int
        try {
            // the status bar height is only exposed through the internal dimen resources
            val c = Class.forName("com.android.internal.R\$dimen")
            val obj = c.newInstance()
            val field = c.getField("status_bar_height")
            // The field value is a resource id, which getDimensionPixelSize turns into a pixel
            // size.
            val x = Integer.parseInt(field.get(obj).toString())
            result = context.resources.getDimensionPixelSize(x)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any reflection failure gives 0, and because the value is lazy, that 0 stays cached.
            result = 0
        }
        return@lazy result
    }

    val navigationBarHeight: Int by lazy {
        val resourceId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        context.resources.getDimensionPixelSize(resourceId)
    }

    fun getNavigationBarHeight2(): Int = navigationBarHeight


    /**
     * convert dp to pixel
     */
    fun dpToPx(dpValue: Int): Int {
        // Adding 0.5 rounds to nearest: 10 dp at density 1.5 is 15 + 0.5 = 15.5, which truncates
        // to 15.
        return (dpValue * context.resources.displayMetrics.density + HALF_VAL).toInt()
    }

    /**
     * convert dp to pixel
     */
    fun dpToPx(dpValue: Float): Int {
        return (dpValue * context.resources.displayMetrics.density + HALF_VAL).toInt()
    }

    /**
     * convert pixel to dp
     */
    fun pxToDp(pxValue: Float): Int {
        // For 30 px at density 2: 15 + 0.5 = 15.5 truncates to 15, then adding 1 gives 16.
        return (pxValue / context.resources.displayMetrics.density + HALF_VAL).toInt() + 1
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    fun setOverScrollNever(lv: ListView) {
        // Over-scroll is turned off only for this manufacturer string; other devices keep the
        // list's current mode.
        if (DeviceInfo2.manufacturer() == "Meizu") {
            lv.overScrollMode = View.OVER_SCROLL_NEVER
        }
    }
}
