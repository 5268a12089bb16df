/*
 * Callback that receives a vertical scroll position as scrollY.
 */
package chat.im.view

interface OnScrollListener {
    fun onScroll(scrollY: Int)
}
