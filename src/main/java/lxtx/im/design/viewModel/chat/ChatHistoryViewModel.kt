/*
 * Loads a chat's stored messages on a background thread, narrows them to one kind through the
 * subclass's pick, and replaces the list on the UI thread. Tapping an item posts it to liveOpen
 * for the screen to open.
 */
package lxtx.im.design.viewModel.chat

import android.view.View
import app.im.db.Db
import app.im.util.MessageUtil
import app.live.Live
import lib.chat.ui.viewModel.BaseListViewModel
import lxtx.im.model.ChatMessage
import vector.adapter.MultiAdapterEx
import vector.util.ThreadUtils

/**
 * The stored messages of one kind (files, photos) of a chat, newest first. sessionId is the
 * friend's account or the group id.
 */
abstract class ChatHistoryViewModel<T : ChatMessage, A : MultiAdapterEx<T, *>> : BaseListViewModel<T, A>() {

    companion object {
        /** The most messages of a chat that are searched. */
        private const val SEARCH_SIZE = 2000
    }

    /** The tapped item. */
    val liveOpen = Live<T>()

    /** The messages of this kind, or null for any other. */
    protected abstract fun pick(message: ChatMessage): T?

    fun load(sessionId: String) {
        Thread {
            // Reads at most SEARCH_SIZE (2000) messages from offset 0, so a longer chat shows only
            // that many.
            val stored = Db.sync { pageMessages(sessionId, 0, SEARCH_SIZE) }
            val items = MessageUtil.transformSpecificMessage(stored).mapNotNull { pick(it) }
            ThreadUtils.runOnUi {
                // List changes happen on the UI thread, and clearing first makes each load replace
                // the items rather than append to them.
                clearItems()
                addItems(items)
                invalidate()
            }
        }.start()
    }

    override fun onItemClick(view: View?, position: Int) {
        getItem(position)?.let { liveOpen.setValue(it) }
    }
}
