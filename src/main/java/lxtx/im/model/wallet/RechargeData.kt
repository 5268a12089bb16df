/*
 * Holds only transferId, which starts empty.
 */
package lxtx.im.model.wallet

/** Result of a recharge request: the transfer to pay. */
class RechargeData {
    var transferId = ""
}
