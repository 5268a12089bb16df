/*
 * Divider row. By default it is a one-pixel line in the divider colour on white, with no margins.
 */
package lxtx.im.model.setting

import lxtx.im.app.R

/** A horizontal line; colours are colour resources, sizes pixels. */
class AuthenticateDivider : Authenticate(InfoType.DIVIDER) {
    var backgroundColor = R.color.white
    var dividerColor = R.color.divider
    var marginLeft = 0
    var marginRight = 0
    var height = 1
}
