/*
 * Holds a notice of a third-party app payment: who paid, through which app and merchant, and the
 * order's id and number, all as text.
 */
package lxtx.im.model.serviceNotify

import lxtx.im.model.SystemServiceNotify

/** A payment to or from a third-party app's merchant; format 61 is a transaction, 62 a payment. */
class SdkNotify : SystemServiceNotify() {
    var coinName = ""
    var amount = ""
    var payUserName = ""
    var appName = ""
    var merchantName = ""
    var remarks = ""
    var orderId = ""
    var orderNo = ""
    var updateTime = ""
}
