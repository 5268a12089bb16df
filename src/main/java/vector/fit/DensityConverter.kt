/*
 * A singleton of size conversions: dp and sp to pixels by density, dimension resources to pixels,
 * and design-scaled sizes and view fitting that go to DpFitter and LayoutFitter. Most members are
 * aliases of dpToPx, getDimen or LayoutFitter.fit.
 */
package vector.fit

import android.support.annotation.DimenRes
import android.view.View
import vector.AppGlobals
import vector.screen.ScreenMetrics
import vector.util.Res

/**
 * dp and sp to pixels by the device density (rounded to the nearest pixel), and the design-fitted
 * forms (convert, fit, adapt, adjust) that go through DpFitter and LayoutFitter.
 */
object DensityConverter {

    /**
     * Adding a half before truncating rounds positive values to the nearest pixel. At density
     * 2.625, 10dp gives 26.25 + 0.5, so 26, and 3dp gives 7.875 + 0.5, so 8.
     */
    private const val HALF = 0.5f

    fun dpToPx(dp: Float): Int = (dp * ScreenMetrics.density() + HALF).toInt()

    fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat())

    fun dp(dp: Int): Int = dpToPx(dp)

    fun dp(dp: Float): Int = dpToPx(dp)

    fun dp2px(dp: Int): Int = dpToPx(dp)

    fun dp2px(dp: Float): Int = dpToPx(dp)

    fun dip2px(dp: Int): Int = dpToPx(dp)

    fun dpToPxInt(dp: Int): Int = dpToPx(dp)

    fun toPx(dp: Int): Int = dpToPx(dp)

    fun px(dp: Int): Int = dpToPx(dp)

    fun toDP(dp: Int): Int = dpToPx(dp)

    fun dpValue(dp: Int): Int = dpToPx(dp)

    fun sp2px(sp: Int): Int = sp2px(sp.toFloat())

    /**
     * sp uses scaledDensity from the app context, which includes the user's font size setting,
     * rather than the density from ScreenMetrics.
     */
    fun sp2px(sp: Float): Int =
            (sp * AppGlobals.getAppContext().resources.displayMetrics.scaledDensity + HALF).toInt()

    /**
     * Dimension resource in pixels, truncated.
     */
    fun getDimen(@DimenRes id: Int): Int = Res.getDimen(id).toInt()

    fun getDimenPx(@DimenRes id: Int): Int = getDimen(id)

    fun getDimensionPx(@DimenRes id: Int): Int = getDimen(id)

    fun dimenPx(@DimenRes id: Int): Int = getDimen(id)

    fun dimenToPx(@DimenRes id: Int): Int = getDimen(id)

    /**
     * dp scaled to the design size (DpFitter), for layouts drawn against the design drafts.
     */
    fun convert(dp: Int): Int = DpFitter.dpToPx(dp.toFloat())

    fun fit(dp: Int): Int = convert(dp)

    /**
     * Scales the view's children (or the TextView itself) from design pixels, once per view until
     * reset.
     */
    fun fit(view: View) = LayoutFitter.fit(view)

    fun adapt(view: View) = LayoutFitter.fit(view)

    fun adjust(view: View) = LayoutFitter.fit(view)

    /**
     * Forgets which views were fitted, so they are scaled again next time.
     */
    fun reset() = LayoutFitter.clearFitSet()
}
