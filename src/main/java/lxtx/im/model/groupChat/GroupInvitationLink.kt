/*
 * Plain holder; both values are Strings, empty by default.
 */
package lxtx.im.model.groupChat

/** A group's invitation link and the code that resets it. */
class GroupInvitationLink {
    var inviteLink = ""
    var code = ""
}
