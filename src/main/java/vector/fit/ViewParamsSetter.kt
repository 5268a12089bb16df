/*
 * An internal helper that replaces a view's layout params with new ones of a given parent type.
 * Width, height and margins are already in pixels. It also sets text size in raw pixels.
 */
package vector.fit

import android.util.TypedValue
import android.view.View
import android.widget.AbsoluteLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

/**
 * Sets layout params with sizes already in pixels; margins are left, top, right, bottom.
 */
internal object ViewParamsSetter {

    fun setLinearParams(view: View, w: Int, h: Int, margins: IntArray?) {
        val params = LinearLayout.LayoutParams(w, h)
        // A null margins array, or one of any length other than 4, leaves every margin at zero.
        // For example, intArrayOf(4, 8, 4, 8) sets left 4, top 8, right 4, bottom 8.
        if (margins != null && margins.size == 4) {
            params.setMargins(margins[0], margins[1], margins[2], margins[3])
        }
        // The params are always new, so any weight, gravity or rules the view had before are
        // dropped.
        view.layoutParams = params
    }

    fun setRelativeParams(view: View, w: Int, h: Int, margins: IntArray?) {
        val params = RelativeLayout.LayoutParams(w, h)
        if (margins != null && margins.size == 4) {
            params.setMargins(margins[0], margins[1], margins[2], margins[3])
        }
        view.layoutParams = params
    }

    @Suppress("DEPRECATION")
    fun setAbsoluteParams(view: View, w: Int, h: Int, x: Int, y: Int) {
        // x and y place the view inside an AbsoluteLayout parent.
        view.layoutParams = AbsoluteLayout.LayoutParams(w, h, x, y)
    }

    fun setTextSizeDp(tv: TextView, sizePx: Int) {
        // COMPLEX_UNIT_PX takes the size as pixels, with no density or font scaling.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx.toFloat())
    }
}
