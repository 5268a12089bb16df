/*
 * Lets the list's owner decide when a drag may start and react to moves. onMove returns whether
 * the move was accepted, and onSelectedChanged may receive a null viewHolder together with the
 * idle state.
 */
package chat.im.view

import android.support.v7.widget.RecyclerView

/**
 * What an ItemTouchHelper.Callback of a vertically sorted list asks its owner: whether a drag may
 * start, a move of one row onto another, and the end of a drag (actionState idle).
 */
interface VerticalDragCallback {

    fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean

    fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int)

    fun isLongPressDragEnabled(): Boolean
}
