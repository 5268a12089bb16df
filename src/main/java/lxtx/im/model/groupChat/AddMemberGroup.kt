/*
 * Plain holder; selected is Transient, so Gson skips it and it starts false.
 */
package lxtx.im.model.groupChat

/** A friend that can be added to a group; selected is the client's pick state. */
class AddMemberGroup {
    var friendAccount = ""
    var name = ""
    var remarkName = ""
    var userAvatarUrl: String? = null
    @Transient
    var selected = false
}
