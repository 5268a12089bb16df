/*
 * Converts design-unit sizes into device pixels and applies them to views through
 * ViewParamsSetter. Each size is multiplied by the design density and one shared scale factor, the
 * smaller of the screen-to-design ratios. That scale is computed lazily on first use and then
 * kept, so a later change of screen size or orientation does not alter it. Every conversion to Int
 * truncates toward zero.
 */
package vector.fit

import android.support.annotation.DimenRes
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import vector.config.DesignSize
import vector.screen.ScreenMetrics
import vector.util.Res

object DpFitter {

    // Smaller of the width and height ratios between the screen and the design size, by orientation
    private val realScaleLazy = lazy {
        val rs: Float
        val rs2: Float

        // Portrait screens compare width with designHeight and height with designWidth, so the
        // design is matched in the screen's orientation: a 720x1600 screen against a 1280x720
        // design gives 1.0 and 1.25, and 1.0 is kept.
        if (ScreenMetrics.width() > ScreenMetrics.height()) {
            rs = (ScreenMetrics.width().toFloat() / DesignSize.designWidth())
            rs2 = (ScreenMetrics.height().toFloat() / DesignSize.designHeight())
        } else {
            rs = (ScreenMetrics.width().toFloat() / DesignSize.designHeight())
            rs2 = (ScreenMetrics.height().toFloat() / DesignSize.designWidth())
        }

        if (rs < rs2) rs else rs2
    }

    fun getRealScale2(): Float = realScaleLazy.value


    fun getDensity() = ScreenMetrics.density()


    /**
     * Truncates after scaling: 10 dp with design density 2 and scale 1.5 gives 30 px.
     */
    fun dpToPx(dp: Float): Int {
        return (dp * DesignSize.designDensity() * getRealScale2()).toInt()
    }

    fun dimenToPx(@DimenRes resId: Int): Int {
        return (getDimenInDp(resId) * DesignSize.designDensity() * getRealScale2()).toInt()
    }

    /**
     * Divides by the device density and passes the result through dpToPx, so the output is a
     * design-scaled pixel count: 60 px at density 3 is 20 dp, which becomes 40 with design density
     * 2 and scale 1.
     */
    fun pxToDp(px: Float): Float {
        return dpToPx(px / getDensity()).toFloat()
    }

    fun pxToDpInt(px: Int): Int {
        return pxToDp(px.toFloat()).toInt()
    }

    /**
     * Margins are converted in place, so the caller's array is changed. An array whose length is
     * not four is forwarded unconverted.
     */
    fun setLinearParams(view: View, w: Int, h: Int, margins: IntArray? = null) {
        if (margins != null && margins.size == 4) {
            margins[0] = dpToPx(margins[0].toFloat())
            margins[1] = dpToPx(margins[1].toFloat())
            margins[2] = dpToPx(margins[2].toFloat())
            margins[3] = dpToPx(margins[3].toFloat())
        }
        ViewParamsSetter.setLinearParams(view, toPxUnlessSpecial(w), toPxUnlessSpecial(h), margins)
    }

    fun setRelativeParams(view: View, w: Int, h: Int, margins: IntArray? = null) {
        if (margins != null && margins.size == 4) {
            margins[0] = dpToPx(margins[0].toFloat())
            margins[1] = dpToPx(margins[1].toFloat())
            margins[2] = dpToPx(margins[2].toFloat())
            margins[3] = dpToPx(margins[3].toFloat())
        }
        ViewParamsSetter.setRelativeParams(view, toPxUnlessSpecial(w), toPxUnlessSpecial(h), margins)
    }

    /**
     * Every value is scaled here, with no pass-through for WRAP_CONTENT or MATCH_PARENT.
     */
    fun setAbsoluteParams(view: View, w: Int, h: Int, x: Int, y: Int) {
        ViewParamsSetter.setAbsoluteParams(view,
                dpToPx(w.toFloat()), dpToPx(h.toFloat()), dpToPx(x.toFloat()), dpToPx(y.toFloat()))
    }

    fun setTextSizeDp(tv: TextView, sizeDp: Int) {
        ViewParamsSetter.setTextSizeDp(tv, dpToPx(sizeDp.toFloat()))
    }

    /**
     * WRAP_CONTENT and MATCH_PARENT are negative flags rather than sizes, so they are returned as
     * is.
     */
    private fun toPxUnlessSpecial(size: Int): Int {
        return if (size == ViewGroup.LayoutParams.WRAP_CONTENT ||
                size == ViewGroup.LayoutParams.MATCH_PARENT)
            size
        else
            dpToPx(size.toFloat())
    }

    fun getDimenInDp(@DimenRes resId: Int): Int {
        return (Res.getDimen(resId) / getDensity()).toInt()
    }

}
