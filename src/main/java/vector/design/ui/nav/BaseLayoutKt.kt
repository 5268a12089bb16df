package vector.design.ui.nav

import android.support.annotation.ColorRes
import android.support.annotation.StringRes
import android.view.View
import android.widget.TextView

/**
 * Sets title as the only item of this slot.
 */
fun BaseLayout.addTitle(@StringRes title: Int, @ColorRes textColor: Int = 0, maxLines: Int = 1): TextView =
    BaseLayout.addTitle(this, title, textColor, maxLines = maxLines)

/**
 * Sets one text item as the only item of this slot; size in px.
 */
fun BaseLayout.setNavItem(
    text: CharSequence?,
    @ColorRes textColor: Int = 0,
    textSize: Int = 0,
    isBold: Boolean = false,
    onClick: ((View) -> Unit)? = null
): TextView = setText(text, textColor, textSize, isBold, onClick)
