/*
 * Both callbacks carry the first and last positions in view; onPositionsChanged also carries dy,
 * the vertical scroll change.
 */
package chat.im.view

/** What ScrollPositionTracker tells of a list: the positions seen when it comes to rest, and each move. */
interface OnScrollPositionListener {
    fun onScrollIdle(firstPosition: Int, lastPosition: Int)

    fun onPositionsChanged(dy: Int, firstPosition: Int, lastPosition: Int)
}
