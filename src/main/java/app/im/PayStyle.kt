package app.im

/**
 * 支付style
 */
object PayStyle {
    /**
     * These are Int codes, separate from the String game codes in MessageOperateStatus.
     */
    const val RED_PACKET = 0//红包
    const val GAME = 1//游戏
}
