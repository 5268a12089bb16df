/*
 * Holds a YuEBao transfer notice: the coin, the amount, the resulting total, the fee, remarks, a
 * status that starts at 0, and the time.
 */
package lxtx.im.model.serviceNotify

import lxtx.im.model.SystemServiceNotify

/** A YuEBao transfer: action 500 in, 501 out. */
class YuEBaoNotify : SystemServiceNotify() {
    var icoUrl = ""
    var coinName = ""
    var amount = ""
    var totalAmount = ""
    var fee = ""
    var remarks = ""
    var status = 0
    var updateTime = ""
}
