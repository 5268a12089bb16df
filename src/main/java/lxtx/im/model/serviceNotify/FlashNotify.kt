/*
 * Holds a flash exchange notice. It has the requested and the actual pay and got amounts, the
 * rate, the fee, the thawed amount and the times. Every field is text except status, which starts
 * at 0.
 */
package lxtx.im.model.serviceNotify

import lxtx.im.model.SystemServiceNotify

/** A flash exchange of payCoin into gotCoin (format 38 to 40). */
class FlashNotify : SystemServiceNotify() {
    var icoUrl = ""
    var payCoin = ""
    var gotCoin = ""
    var payAmount = ""
    var gotAmount = ""
    var realPayAmount = ""
    var realGotAmount = ""
    var realRate = ""
    var fee = ""
    var thawAmount = ""
    var remarks = ""
    var status = 0
    var createTime = ""
    var updateTime = ""
}
