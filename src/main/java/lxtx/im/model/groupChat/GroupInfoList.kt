/*
 * Plain holder of a section title and its nullable member list.
 */
package lxtx.im.model.groupChat

/** A titled section of the group info screen with its members. */
class GroupInfoList {
    var title = ""
    var list: List<MemberInfo>? = null
}
