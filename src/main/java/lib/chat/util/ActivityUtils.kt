/*
 * Adds a back icon to a SimpleActivityEx's nav bar whose tap calls finish. ActivityUtils.setup
 * adds the black icon, setupActivity forwards to it, and setStatusBar adds the white one.
 */
package lib.chat.util

import lib.chat.R
import vector.design.ui.activity.SimpleActivityEx

/**
 * The common start of a screen's nav bar: a black back icon on the left that closes the screen.
 * The other names are the same step as different screens call it.
 */
object ActivityUtils {

    fun setup(activity: SimpleActivityEx) {
        activity.navBar.left.addIcon(R.drawable.nav_bar_ic_black_back) {
            activity.finish()
        }
    }

    fun setUp(activity: SimpleActivityEx) = setup(activity)

    fun init(activity: SimpleActivityEx) = setup(activity)

    fun prepareNavBar(activity: SimpleActivityEx) = setup(activity)

    fun setupNavBar(activity: SimpleActivityEx) = setup(activity)

    /**
     * Like setLightMode below, this changes no window or theme setting; both only add the back
     * icon.
     */
    fun setupWindow(activity: SimpleActivityEx) = setup(activity)

    fun setLightMode(activity: SimpleActivityEx) = setup(activity)
}

fun setupActivity(activity: SimpleActivityEx) = ActivityUtils.setup(activity)

/**
 * For screens over a dark or see-through background: a white back icon that closes the screen.
 */
fun SimpleActivityEx.setStatusBar() {
    navBar.left.addIcon(R.drawable.nav_ic_back) {
        finish()
    }
}
