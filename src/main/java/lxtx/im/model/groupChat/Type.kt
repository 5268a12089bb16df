/*
 * MemberInfo.valueType takes these values and is null when unset.
 */
package lxtx.im.model.groupChat

/** What an add tile of the group member grid adds. */
enum class Type {
    MANAGER_TYPE, MEMBER_TYPE
}
