/*
 * Emoticon shop status codes, held as strings: normal or off-shelf.
 */
package app.im

object EmotionShopStatus {
    /**正常*/
    const val NORMAL = "0"
    /**下架*/
    const val OFF_SHELF = "1"
}
