/*
 * A second set of entry points over Res. Each method forwards unchanged to the matching Res call,
 * so formatting, missing resources and nulls behave exactly as in Res.
 */
package vector.util

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes

/**
 * Resource lookups under the names some callers use; all read through Res.
 */
object ResHelper {

    fun getString(@StringRes id: Int, vararg args: Any?): String = Res.getString(id, *args)

    fun string(@StringRes id: Int): String = Res.getString(id)

    /**
     * Same as getString; with no args the raw text is returned unformatted.
     */
    fun formatString(@StringRes id: Int, vararg args: Any?): String = Res.getString(id, *args)

    @ColorInt
    fun getColor(@ColorRes id: Int): Int = Res.getColor(id)

    @ColorInt
    fun color(@ColorRes id: Int): Int = Res.getColor(id)

    fun getDrawable(@DrawableRes id: Int): Drawable = Res.getDrawable(id)

    fun getColorStateList(@ColorRes id: Int): ColorStateList = Res.getColorStateList(id)

    /**
     * Two more forwards to Res under a nested name.
     */
    object ColorHelper {

        fun getString(@StringRes id: Int): String = Res.getString(id)

        @ColorInt
        fun getColor(@ColorRes id: Int): Int = Res.getColor(id)
    }
}
