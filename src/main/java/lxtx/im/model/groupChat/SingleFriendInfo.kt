/*
 * Serializable card holder; isFriend and chatFlag default to false, and accountId stays empty
 * until the client sets it.
 */
package lxtx.im.model.groupChat

import java.io.Serializable

/** A user's card as seen by the current user; accountId is set on the client. */
class SingleFriendInfo : Serializable {
    var accountId = ""
    var name = ""
    var remarkName = ""
    var telephone = ""
    var userAvatarUrl = ""
    var isFriend = false
    /** Whether the two may chat. */
    var chatFlag = false
}
