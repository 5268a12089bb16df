/*
 * Holds two int constants, 0 and 1, that select a navbar height mode.
 */
package app.im

object AlphaType {
    /**
     * 添加背景的高度
     */
    const val NAVBAR_HEIGHT = 0

    /**
     * 标题的顶部
     */
    const val NAVBAR_HEIGHT_HALF = 1
}
