/*
 * Holds the two integer flags that say whether a banker exists.
 */
package app.im

/**
 * 是否存在庄家（0存在，1不存在）
 */
object GameBankerType {
    const val EXIST_FLAG = 0
    const val NOT_EXIST_FLAG = 1
}
