/*
 * Carries the display fields of an exchange fund notice beside the shared SystemServiceNotify
 * ones. Each field is text that starts empty.
 */
package lxtx.im.model.serviceNotify

import lxtx.im.model.SystemServiceNotify

/** Exchange funds: deposit, freezing and thawing, arrival and rebate (action 440 to 448). */
class ExchangeNotify : SystemServiceNotify() {
    var icoUrl = ""
    var coinName = ""
    var amount = ""
    var thawAmount = ""
    var fee = ""
    var remarks = ""
    var updateTime = ""
}
