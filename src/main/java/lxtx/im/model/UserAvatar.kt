/*
 * Plain holder pairing an account with the url of its avatar.
 */
package lxtx.im.model

/** A user's current avatar, as fetched for accounts not yet known locally. */
class UserAvatar {
    var account = ""
    var userAvatarUrl = ""
}
