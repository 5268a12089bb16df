/*
 * Shows the items of a forwarded chat record sorted by timestamp, and each call to show replaces
 * the previous list.
 */
package lxtx.im.design.viewModel.chat

import lib.chat.ui.viewModel.BaseListViewModel
import lxtx.im.design.ui.adapter.chat.ChatRecordAdapter
import lxtx.im.model.message.MergeForwardItem

/** The messages of one forwarded chat record, in the order they were sent. */
class ChatRecordDetailViewModel : BaseListViewModel<MergeForwardItem, ChatRecordAdapter>() {

    fun show(items: List<MergeForwardItem>) {
        clearItems()
        // sortedBy is stable, so items with equal timestamps keep the order they were given in.
        addItems(items.sortedBy { it.timestamp })
        invalidate()
    }
}
