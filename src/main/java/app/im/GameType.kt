/*
 * Game type codes kept as strings, "1" to "3", not integers.
 */
package app.im

object GameType {
    /**
     * 01:21点
     */
    const val BLACK_JACK = "1"

    /**
     * 02:牛牛
     */
    const val COW = "2"

    /**
     * 03:踩雷
     */
    const val MINE_SWEEPER = "3"

}
