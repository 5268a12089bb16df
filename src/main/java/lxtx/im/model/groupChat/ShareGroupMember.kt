/*
 * Plain holder; host is an Int here, unlike the String host of GroupInfoModel.
 */
package lxtx.im.model.groupChat

/** A member of a shared group; host is 1 for the owner. */
class ShareGroupMember {
    var userAvatarUrl = ""
    var host = 0
}
