/*
 * Extends GroupCard with a nullable list of preview members.
 */
package lxtx.im.model.groupChat

/**
 * A group seen through an invitation link, with a few of its members (list).
 */
class GroupInviteInfo : GroupCard() {
    var list: List<ShareGroupMember>? = null
}
