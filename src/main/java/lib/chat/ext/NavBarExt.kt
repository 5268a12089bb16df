/*
 * Adds a back icon on the left of an activity's or fragment's navigation bar. In the activity
 * versions the icon runs the optional block and then calls finish.
 */
package lib.chat.ext

import lib.chat.R
import vector.design.ui.activity.DecorActivity
import vector.design.ui.frag.UiFragment

fun DecorActivity.addNavBarBackIcon(block: (() -> Unit)? = null) {
    navBar2.left.addIcon(R.drawable.nav_ic_back) {
        block?.invoke()
        finish()
    }
}

fun DecorActivity.addNavBarBlackBackIcon() {
    navBar2.left.addIcon(R.drawable.nav_bar_ic_black_back){
        finish()
    }
}

fun UiFragment.addNavBarBackIcon(block: () -> Unit) {
    navBar3.left.addIcon(R.drawable.nav_ic_back) {
       // Here only the block runs; nothing is finished.
       block()
    }
}
