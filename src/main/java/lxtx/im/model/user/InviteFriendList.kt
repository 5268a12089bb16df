/*
 * Wraps InviteFriend, the row for one invited user; the outer class declares no fields of its own.
 */
package lxtx.im.model.user

/** A page of the users the current user invited. */
class InviteFriendList {
    /** An invited user and the day of registration. */
    class InviteFriend {
        var userAvatarUrl = ""
        var telephone = ""
        var registerDate = ""
    }
}
