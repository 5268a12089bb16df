/*
 * Tappable row. icon holds a drawable resource id that is 0 until set, and type() returns BUTTON.
 */
package lxtx.im.model.setting

import android.support.annotation.DrawableRes

/** A tappable row; related is its key (see MeRepo). */
class MeButton : Me {
    var related = ""
    @DrawableRes
    var icon = 0
    var title = ""

    override fun type() = MeType.BUTTON
}
