/*
 * Divider flags; note that nonexistent is 1 and existing is 0.
 */
package app.im

object GameCowDividerType {

    /**
     * 不存在
     */
    const val DIVIDER_NONEXISTENT = 1

    /**
     * 已存在
     */
    const val DIVIDER_EXISTING = 0
}
