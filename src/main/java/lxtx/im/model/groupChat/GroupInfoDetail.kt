/*
 * Adds a nullable member list to GroupCard.
 */
package lxtx.im.model.groupChat

/**
 * A group's details with its members (list). total is the member count on the server, which can
 * be larger than list.
 */
class GroupInfoDetail : GroupCard() {
    var list: List<MemberInfo>? = null
}
