/*
 * Creates a colored view, stores it as the NavBar's divider and adds it as a bottom line.
 */
package lxtx.im.extensions

import android.support.annotation.ColorRes
import android.view.View
import android.widget.RelativeLayout
import lxtx.im.app.R
import vector.design.ui.nav.NavBar
import vector.fit.DensityConverter
import vector.util.layout.LayoutParamsFactory

fun NavBar.addBottomDivider(@ColorRes resId: Int = R.color.color_eff0f1, with: Int = 1) {
    divider = View(context).apply {
        id = R.id.nav_bar_divider
        setBackgroundResource(resId)
    }
    // Width -1 means MATCH_PARENT; the dp height from with is aligned to the bottom of mid.
    addView(divider, LayoutParamsFactory.relativeLayoutParams(-1, DensityConverter.dpToPx(with)).apply {
        addRule(RelativeLayout.ALIGN_BOTTOM, mid.id)
    })
}
