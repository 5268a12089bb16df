/*
 * Plain holder of one invited account, empty by default.
 */
package lxtx.im.model.groupChat

/** An account invited to a group call. */
class InvitedTalkMember {
    var account = ""
}
