/*
 * Plain holder of a chosen member's display fields, all empty by default.
 */
package lxtx.im.model.groupChat

/** A member chosen for a new group. */
class CreateNewGroupModel {
    var name = ""
    var remarkName = ""
    var userAvatarUrl = ""
}
