/*
 * Wraps the chat list so a caller can have a range of rows rebound; when the list has no adapter
 * yet, the call does nothing.
 */
package lxtx.im.design.ui.activity.chat

import vector.view.scrollableView.RecyclerScrollableView

/**
 * Redraws rows of an exchange chat whose messages were changed in place (e.g. the order state
 * they show).
 */
class ExchangeChatHelper(private val listView: RecyclerScrollableView) {

    fun update(position: Int, count: Int) {
        listView.scrollable.adapter?.notifyItemRangeChanged(position, count)
    }
}
