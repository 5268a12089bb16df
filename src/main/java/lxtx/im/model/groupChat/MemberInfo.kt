/*
 * Serializable group member. Every client-only field is Transient, so both Gson and Java
 * serialization skip it; after Java deserialization those fields hold JVM defaults such as null
 * and false, not the initial values written here.
 */
package lxtx.im.model.groupChat

import java.io.Serializable

/**
 * A group member. identity is "1" for the owner. type, valueType, selected, isEnabled and the
 * two display flags belong to the client's lists, not to the server's data.
 */
class MemberInfo : Serializable {
    var account = ""
    var nickname = ""
    var remarkName = ""
    var avatarUrl = ""
    var identity = ""

    @Transient
    var type = InfoType.NORMAL
    @Transient
    var valueType: Type? = null
    @Transient
    var selected = false
    @Transient
    var isEnabled = true
    /** Whether the grid shows the name under the avatar. */
    @Transient
    var isShowHeadName = true
    /** Whether the grid marks the owner. */
    @Transient
    var isSetHostFlag = false
}
