/*
 * Both fields are nullable and start null.
 */
package lxtx.im.model.wallet

/** A red packet together with its first page of receipts. */
class RedPacketDetail {
    var redPacket: RedPacket? = null
    var list: List<RedPacketReceiptor>? = null
}
