/*
 * telephone and accumulatedEarnings are text, and createTime is a Long that starts at 0.
 */
package lxtx.im.model.yuebao

/** A user invited to YuEBao and what the invitation earned. createTime is in milliseconds. */
class InvitationInfo {
    var telephone = ""
    var accumulatedEarnings = ""
    var createTime: Long = 0
}
