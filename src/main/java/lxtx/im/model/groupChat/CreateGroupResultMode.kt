/*
 * Plain holder for the two ids, both empty until the reply fills them.
 */
package lxtx.im.model.groupChat

/** Ids of a group: the backend's groupId and the id of the same group at NIM (yxGroupId). */
class CreateGroupResultMode {
    var groupId = ""
    var yxGroupId = ""
}
