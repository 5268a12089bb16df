/*
 * Plain Serializable holder for one detail row; layoutType and backgroundType pick how it is
 * drawn, and their defaults give a plain row with right-angle corners.
 */
package lxtx.im.model

import java.io.Serializable

/**
 * One row of a bill or service detail page (see ServiceDetail): a name and its content, or a head
 * row with a picture. layoutType is ServiceDetail.NORMAL, COIN or HEAD; backgroundType is
 * ServiceDetail.RIGHT_ANGLE or ROUND_CORNER.
 */
class ServiceContent : Serializable {
    var name = ""
    var content = ""
    var coinUrl = ""
    var headDrawableId = 0
    @LayoutStyle
    var layoutType = ServiceDetail.NORMAL
    var backgroundType = ServiceDetail.RIGHT_ANGLE
}
