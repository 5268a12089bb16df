/*
 * Front over DensityConverter: several names lead to one dp conversion, sp conversion and view
 * fitting delegate, and applyRipple reads the theme.
 */
package common.dimen

import android.util.TypedValue
import android.view.View
import vector.fit.DensityConverter

/**
 * dp and sp to whole pixels by the device density, and design fitting of views. The nested
 * Companion gives the same dp conversion as a Float, for drawing code.
 */
object DimenHelper {

    /** This object, for callers that go through an instance. */
    val instance: DimenHelper
        get() = this

    /**
     * dp, dpToPx, dp2px, toPx and px all make this same call.
     */
    fun dp(dp: Int): Int = DensityConverter.dpToPx(dp)

    fun dpToPx(dp: Int): Int = DensityConverter.dpToPx(dp)

    fun dp2px(dp: Int): Int = DensityConverter.dpToPx(dp)

    fun toPx(dp: Int): Int = DensityConverter.dpToPx(dp)

    fun px(dp: Int): Int = DensityConverter.dpToPx(dp)

    fun sp(sp: Int): Int = DensityConverter.sp2px(sp)

    /**
     * Scales the view from design pixels (see DensityConverter.fit).
     */
    fun adapt(view: View) = DensityConverter.adapt(view)

    fun adaptView(view: View) = DensityConverter.adapt(view)

    /**
     * Gives the view the theme's touch feedback (selectableItemBackground).
     */
    fun applyRipple(view: View) {
        val value = TypedValue()
        if (view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
            view.setBackgroundResource(value.resourceId)
        }
    }

    /**
     * A plain nested object named Companion, not a companion object, so callers write
     * DimenHelper.Companion.dpToPx.
     */
    object Companion {

        /**
         * The result is a Float with no rounding, e.g. 3 dp at density 2.75 gives 8.25.
         */
        fun dpToPx(dp: Int): Float = dp * vector.screen.ScreenMetrics.density()

        fun dp2px(dp: Int): Int = DensityConverter.dpToPx(dp)
    }
}
