package lxtx.im.model.groupChat

/** A friend that can be added to a group; selected is the client's pick state. */
class AddMemberGroup {
    var name = ""
    var remarkName = ""
    @Transient
    var selected = false
}
