/*
 * Text row. By default it shows title-coloured text on white with no padding, and size is 0 until
 * set.
 */
package lxtx.im.model.setting

import lxtx.im.app.R

/** A block of text; colours are colour resources, padding and size pixels. */
class AuthenticateText : Authenticate(InfoType.TEXT) {
    var context = ""
    var textColor = R.color.text_title
    var backgroundColor = R.color.white
    var paddingLeft = 0
    var paddingTop = 0
    var paddingRight = 0
    var paddingBottom = 0
    var size = 0f
}
