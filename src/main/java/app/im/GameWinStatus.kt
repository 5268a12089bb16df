package app.im

/**
 * 玩家状态
 */
object GameWinStatus {
    /**
     * 平
     */
    const val EQUAL = "0"

    /**
     * 负
     */
    const val LOSS = "1"

    /**
     * 赢
     */
    const val WIN = "2"

}
