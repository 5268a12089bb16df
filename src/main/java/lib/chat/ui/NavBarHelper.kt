/*
 * Sets a nav bar title from a string resource, exactly as NavBarStyler does.
 */
package lib.chat.ui

import android.support.annotation.StringRes
import android.widget.TextView
import vector.design.ui.nav.NavBar

/**
 * Same titles as NavBarStyler.
 */
object NavBarHelper {

    fun setTitle(navBar: NavBar, @StringRes title: Int): TextView = NavBarStyler.setTitle(navBar, title)
}
