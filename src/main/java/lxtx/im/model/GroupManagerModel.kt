/*
 * Plain holder of a group id and whether chatTop and disturbing are on, both off by default.
 */
package lxtx.im.model

/** A change of a group chat's local settings, sent to the group event handlers. */
class GroupManagerModel {
    var groupId = ""
    var chatTop = false
    var disturbing = false
}
