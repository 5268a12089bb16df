/*
 * Group member role codes as strings: "0" host, "1" manager, "2" normal.
 */
package app.im

object GroupIdentityType {
    /**
     * 群主
     */
    const val HOST = "0"

    /**
     * 管理员
     */
    const val MANAGER = "1"

    /**
     * 普通用户
     */
    const val NORMAL = "2"

}
