/*
 * Plain holder of linear divider settings. showFirst and showLast each set two flags at once, so a
 * vertical list and a horizontal list each find the flag of their own axis already set.
 */
package lib.chat.view.recyclerview.config

/**
 * Settings of a linear divider. The draw flags add a divider before the first item (top/left) and
 * after the last one (bottom/right); the margins shorten each divider at its ends.
 */
class LinearDecorationConfig : IConfig {
    var marginLeft: Int = 0
    var marginTop: Int = 0
    var marginRight: Int = 0
    var marginBottom: Int = 0
    var drawLeft: Boolean = true
    var drawTop: Boolean = true
    var drawRight: Boolean = true
    var drawBottom: Boolean = true

    /** Divider before the first item, whatever the orientation. */
    var showFirst: Boolean
        get() = drawTop && drawLeft
        set(value) {
            // showFirst reads true only when both flags are set, and writing it sets both. drawTop
            // and drawLeft can differ only when they are assigned one by one; showLast works the
            // same way.
            drawTop = value
            drawLeft = value
        }

    /** Divider after the last item, whatever the orientation. */
    var showLast: Boolean
        get() = drawBottom && drawRight
        set(value) {
            drawBottom = value
            drawRight = value
        }
}
