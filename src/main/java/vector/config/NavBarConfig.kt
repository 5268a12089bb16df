/*
 * Holds the nav bar look in mutable fields with defaults. A config is made only through the
 * companion's build, which starts from those defaults and runs the given block on the new config,
 * so a caller sets just the fields that differ. A resource id of 0 means none is set. NavBar.init
 * stores the result, and each NavBar reads it when it is created.
 */
package vector.config

import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes

/**
 * Nav bar look shared by every screen; sizes are in dp (height) and sp (text sizes).
 *
 * @property state where the nav bar sits against the content, unless a screen overrides it
 */
class NavBarConfig private constructor() {

    var height: Int = DEFAULT_HEIGHT
    @ColorRes
    var bgColorRes: Int = 0
    @DrawableRes
    var bgDrawableRes: Int = 0
    @ColorRes
    var textColorRes: Int = 0
    var titleSize: Int = DEFAULT_TITLE_SIZE
    var leftTextSize: Int = DEFAULT_TEXT_SIZE
    var rightTextSize: Int = DEFAULT_TEXT_SIZE
    var centerTextSize: Int = DEFAULT_TITLE_SIZE
    var state: NavBarState = NavBarState.NORMAL

    companion object Builder {

        private const val DEFAULT_HEIGHT = 44
        private const val DEFAULT_TITLE_SIZE = 17
        private const val DEFAULT_TEXT_SIZE = 15

        /**
         * For example, build { height = 56 } gives height 56, titleSize and centerTextSize 17, and
         * both side text sizes 15.
         */
        fun build(init: NavBarConfig.() -> Unit): NavBarConfig {
            val config = NavBarConfig()
            config.init()
            return config
        }
    }
}
