/*
 * Small SimpleActivityEx extensions that let the game dialog screens set the status bar color and
 * show or hide the title bar.
 */
package lxtx.im.design.ui.activity.games

import android.graphics.Color
import android.support.annotation.ColorInt
import vector.design.ui.activity.SimpleActivityEx
import vector.ext.ui.ViewUtils
import vector.util.StatusBarUtil

/** Window helpers of the game dialog screens. */
fun SimpleActivityEx.defaultStatusBarColor(): Int = Color.TRANSPARENT

fun SimpleActivityEx.setStatusBarColor(@ColorInt color: Int) = StatusBarUtil.setColor(this, color)

fun SimpleActivityEx.setTitleBarVisible(visible: Boolean) {
    // Hidden means gone, so the bar takes no space.
    if (visible) ViewUtils.show(navBar) else ViewUtils.gone(navBar)
}
