/*
 * Static lookups of strings, colors, color lists, drawables, dimensions and bitmaps, all resolved
 * against the application context from AppGlobals rather than any activity. Every accessor goes
 * through the resources getter or ContextCompat, and the short names only forward to the long
 * ones, so each pair behaves the same on missing ids.
 */
package vector.util

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.annotation.DimenRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import vector.AppGlobals

/**
 * Reads app resources through the application context; the names in pairs (getString/string,
 * getColor/color/toColor) are the same lookups.
 */
class Res private constructor() {

    companion object {

        /**
         * Fetched again on every access rather than cached in a field.
         */
        private val resources: Resources
            get() = AppGlobals.getAppContext().resources

        /**
         * Formats with the given args when there are any, otherwise returns the raw string.
         */
        fun getString(@StringRes id: Int, vararg args: Any?): String {
            // With no args the text skips String.format, so a text such as "100%" comes back as
            // written; formatting it would throw on the lone %.
            return if (args.isEmpty()) resources.getString(id) else resources.getString(id, *args)
        }

        fun getString2(@StringRes id: Int, vararg args: Any?): String = getString(id, *args)

        fun string(@StringRes id: Int): String = getString(id)

        fun string2(@StringRes id: Int): String = getString(id)

        @ColorInt
        fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(AppGlobals.getAppContext(), id)

        @ColorInt
        fun color(@ColorRes id: Int): Int = getColor(id)

        @ColorInt
        fun toColor(@ColorRes id: Int): Int = getColor(id)

        fun getColorStateList(@ColorRes id: Int): ColorStateList =
                requireNotNull(ContextCompat.getColorStateList(AppGlobals.getAppContext(), id))

        /**
         * Same rule as the color list: a null drawable becomes an IllegalArgumentException here.
         */
        fun getDrawable(@DrawableRes id: Int): Drawable =
                requireNotNull(ContextCompat.getDrawable(AppGlobals.getAppContext(), id))

        /**
         * Size in pixels, as Resources.getDimension returns it.
         */
        fun getDimen(@DimenRes id: Int): Float = resources.getDimension(id)

        fun getBitmap(@DrawableRes id: Int): Bitmap = BitmapFactory.decodeResource(resources, id)

        /**
         * Reads only the bounds of the image file; outWidth/outHeight are -1 when it cannot be
         * decoded.
         */
        fun getFileBitmapInfo(path: String): BitmapFactory.Options {
            val options = BitmapFactory.Options()
            // Only the header is read, so no pixel memory is allocated; decodeFile returns null
            // and the results, outMimeType included, are left in options.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            return options
        }

        /**
         * The string of a string resource id, as in R.string.ok.res.
         */
        val Int.res: String
            get() = getString(this)
    }
}
