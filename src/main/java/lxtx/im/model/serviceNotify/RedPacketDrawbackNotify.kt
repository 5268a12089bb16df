/*
 * Holds the display fields of a drawback notice, all of them text that starts empty.
 */
package lxtx.im.model.serviceNotify

import lxtx.im.model.SystemServiceNotify

/** A red packet's unclaimed rest returned to the sender (action 430). */
class RedPacketDrawbackNotify : SystemServiceNotify() {
    var icoUrl = ""
    var coinName = ""
    var amount = ""
    var account = ""
    var reason = ""
    var updateTime = ""
}
