/*
 * Every field is nullable, lucky included, so any data that is absent stays null.
 */
package lxtx.im.model.wallet

/** One receipt of a red packet; lucky marks the best share. */
class RedPacketReceiptor {
    var userAvatarUrl: String? = null
    var remarkName: String? = null
    var createTime: String? = null
    var amount: String? = null
    var lucky: Boolean? = null
}
