/*
 * Plain holder that BaseDecoration reads once. Size and colour can be set only through setSize and
 * setColor, while the layout-specific config is open to direct assignment.
 */
package lib.chat.view.recyclerview.config

import android.support.annotation.ColorInt

/**
 * Settings shared by every list divider: its thickness in px and its color. The layout-specific
 * settings (linear or grid) go in config.
 */
class DecorationConfig {
    var dividerSize: Int = 0
        private set
    @ColorInt
    var dividerColor: Int = 0
        private set
    var config: IConfig? = null

    fun setSize(size: Int) {
        dividerSize = size
    }

    fun setColor(@ColorInt color: Int) {
        dividerColor = color
    }
}
