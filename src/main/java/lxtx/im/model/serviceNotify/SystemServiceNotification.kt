/*
 * Holds a bank card notice's bill id, coin, amount and creation time, all as text.
 */
package lxtx.im.model.serviceNotify

import lxtx.im.model.SystemServiceNotify

/** A bank card recharge or payment; billId opens its bill. */
class SystemServiceNotification : SystemServiceNotify() {
    var billId = ""
    var coinName = ""
    var amount = ""
    var createTime = ""
}
