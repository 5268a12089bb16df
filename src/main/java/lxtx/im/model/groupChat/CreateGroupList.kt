/*
 * Plain holder; selected and cancel are Transient, so Gson skips them and they keep their client
 * defaults, false and true.
 */
package lxtx.im.model.groupChat

/**
 * A friend offered when creating a group. selected is the pick state; cancel false means the
 * pick cannot be undone (the friend the screen was opened for).
 */
class CreateGroupList {
    var friendAccount = ""
    var name = ""
    var remarkName = ""
    var userAvatarUrl: String? = null
    @Transient
    var selected = false
    @Transient
    var cancel = true
}
