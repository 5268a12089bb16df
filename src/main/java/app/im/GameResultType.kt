/*
 * Integer outcome codes in two overlapping series. WIN_, DIVISION, LOSE_ and WIN_DIVISION run from
 * 0 to 11, while the CHILD_ series reuses 0 to 5. A value such as 2 can mean WIN_MIDDLE or
 * CHILD_SINGLE_WIN_LAST, so it only has meaning once the series is known.
 */
package app.im

object GameResultType {
    /**
     * 第一个选手赢了
     */
    const val WIN_FIRST = 0

    const val WIN_LAST = 1

    const val WIN_MIDDLE = 2

    /**
     * 赢了唯一一个玩家
     */
    const val WIN_ONLY_ONE = 3

    const val WIN_SINGLE_BOTTOM = 4

    const val WIN_SINGLE_TOTAL_PROFIT = 5

    /**
     * 按照最后一个选手为准
     */
    const val CHILD_LOSE_LAST = 0

    const val CHILD_LOSE_MIDDLE = 1

    const val CHILD_SINGLE_WIN_LAST = 2

    const val CHILD_SINGLE_WIN_MIDDLE = 3

    const val CHILD_WIN_LAST = 4

    const val CHILD_WIN_MIDDLE = 5

    /**
     * 本家平了
     */
    const val DIVISION = 6

    /**
     * 输掉第一个选手
     */
    const val LOSE_FIRST = 7

    const val LOSE_LAST = 8

    const val LOSE_MIDDLE = 9

    /**
     * 输掉唯一一个选手
     */
    const val LOSE_ONLY_ONE = 10

    /**
     * 赢得分
     */
    const val WIN_DIVISION = 11
}
