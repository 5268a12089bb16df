package lxtx.im.model.groupChat

/**
 * A group's details with its members (list). total is the member count on the server, which can
 * be larger than list.
 */
class GroupInfoDetail {
    var groupId = ""
    var name = ""
    var groupIconPath = ""
    var groupIntroduce = ""
    var yxGroupId = ""
    var total = 0
    var isGroupMember = false
    var list: List<MemberInfo>? = null
}
