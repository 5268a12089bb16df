/*
 * Three text fields; inviteUsers holds a count as text.
 */
package lxtx.im.model.user

/** The current user's invitation: code, number of invited users and the download page. */
class InviteInfo {
    var code = ""
    var inviteUsers = ""
    var downloadUrl = ""
}
