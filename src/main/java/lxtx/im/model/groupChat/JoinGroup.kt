/*
 * Plain reply holder; mute keeps its false default when the reply omits it.
 */
package lxtx.im.model.groupChat

/** Reply to joining a group: whether the group is muted. */
class JoinGroup {
    var mute = false
}
