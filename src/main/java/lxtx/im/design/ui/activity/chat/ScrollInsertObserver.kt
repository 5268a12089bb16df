/*
 * Tells the list adapter about newly inserted items and updates the message count.
 */
package lxtx.im.design.ui.activity.chat

import lxtx.im.design.viewModel.ChatViewModel

internal class ScrollInsertObserver(
        private val viewModel: ChatViewModel,
        private val activity: BaseChatActivity
) {

    fun onRangeInserted(range: Pair<Int, Int>) {
        // first is the start position and second is the number of inserted items.
        activity.listView.scrollable.adapter?.notifyItemRangeInserted(range.first, range.second)

        viewModel.notifyCount(activity.isGroup, range.second)
    }
}
