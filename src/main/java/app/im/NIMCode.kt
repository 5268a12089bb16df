/*
 * Holds two server result codes, kept as strings rather than integers.
 */
package app.im

object NIMCode {
    // 已被对方拉黑
    const val PULL_BLACK_BY_OPPOSITE = "7101"
    // 不在本群
    const val NOT_IN_GROUP = "802"
}
