/*
 * Open Serializable base that GroupInfoDetail and GroupInviteInfo extend with their own member
 * lists; isGroupMember defaults to false and total to 0.
 */
package lxtx.im.model.groupChat

import java.io.Serializable

/**
 * What the backend tells of a group to anyone signed in: its ids, name, avatar, introduction,
 * member count (total) and whether the account is a member.
 */
open class GroupCard : Serializable {
    var groupId = ""
    var name = ""
    var groupIconPath = ""
    var groupIntroduce = ""
    var yxGroupId = ""
    var total = 0
    var isGroupMember = false
}
