/*
 * Gives a NavBar a white background and a bold 18dp middle title in the text_title colour, taking
 * the title either as a string resource or as ready text.
 */
package app.im.util

import android.graphics.Color
import android.support.annotation.StringRes
import lxtx.im.app.R
import vector.design.ui.nav.NavBar
import vector.fit.DensityConverter

object NavBarUtil {
    fun commonBgAndMidText(navBar: NavBar, @StringRes idRes: Int) {
        navBar.setBackgroundColor(Color.WHITE)
        navBar.mid.setText(idRes,
                R.color.text_title, DensityConverter.dpToPx(18), bold = true)
    }

    fun commonBgAndMidText(navBar: NavBar,  title: CharSequence) {
        navBar.setBackgroundColor(Color.WHITE)
        navBar.mid.setText(title,
                R.color.text_title, DensityConverter.dpToPx(18), bold = true)
    }
}
