/*
 * MemberInfo.type takes these values and defaults to NORMAL.
 */
package lxtx.im.model.groupChat

/** Kind of a tile in the group member grid. */
enum class InfoType {
    NORMAL, ADD, DELETE, PLACE_HOLDER
}
