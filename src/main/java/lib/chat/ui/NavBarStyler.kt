/*
 * Puts a title in a nav bar's middle slot, optionally with a text size or a background color.
 * Example: a textSize of 16 is turned into pixels with sp2px, while 0 or less passes 0 and keeps
 * the slot's default size.
 */
package lib.chat.ui

import android.support.annotation.ColorInt
import android.support.annotation.StringRes
import android.widget.TextView
import vector.design.ui.nav.NavBar
import vector.fit.DensityConverter

/**
 * Title helpers for a page's nav bar: the title replaces whatever the middle slot held, in the
 * slot's default color and size unless a size is given.
 */
object NavBarStyler {

    /**
     * A resource title always keeps the slot's default size.
     */
    fun setTitle(navBar: NavBar, @StringRes title: Int): TextView = navBar.mid.setText(title)

    /**
     * textSize is in sp; 0 keeps the default size.
     */
    fun setTitle(navBar: NavBar, title: String?, textSize: Int = 0): TextView =
        navBar.mid.setText(title, textSize = if (textSize > 0) DensityConverter.sp2px(textSize) else 0)

    /** Title and background color in one call. */
    fun setup(navBar: NavBar, @StringRes title: Int, @ColorInt bgColor: Int): TextView {
        // Sets the background first, then the title; the return value is the title's TextView.
        navBar.setBackgroundColor(bgColor)
        return setTitle(navBar, title)
    }
}
