/*
 * Builds the chat list shown when forwarding: loadChats reads the repo's chats, puts pinned chats
 * ahead of the rest, keeps that order in allChats and shows it. search either shows allChats again
 * or shows only the chats whose name contains the input. Tapping a row posts that chat on
 * liveForward. allChats is null until loadChats runs, so a search before then changes nothing.
 */
package lxtx.im.design.viewModel.frag

import android.view.View
import app.live.Live
import lib.chat.ui.viewModel.BaseListViewModel
import lxtx.im.app.R
import lxtx.im.design.repo.forward.ForwardChatListRepo
import lxtx.im.design.ui.adapter.forward.ForwardChatListAdapter
import lxtx.im.model.ChatList
import java.util.ArrayList

class ForwardChatListFragViewModel: BaseListViewModel<ChatList, ForwardChatListAdapter>() {

    val liveForward = Live<ChatList>()

    /**
     * Pinned-first list from the last loadChats; searches filter this list, not the adapter's
     * current items.
     */
    private var allChats: List<ChatList>? = null

    private val repo = ForwardChatListRepo()

    override fun onItemClick(view: View?, position: Int) {
        getItem(position)?.apply {
            liveForward.setValue(this)
        }
    }

    fun loadChats() {
        val topList = ArrayList<ChatList>()
        val commonList = ArrayList<ChatList>()

        // A null repo result is treated as no chats, so the adapter is cleared.
        for (chat in repo.data ?: emptyList()) {
            if (chat.top) {
                topList.add(chat)
            } else {
                commonList.add(chat)
            }
        }

        // Pinned chats come first
        allChats = ArrayList<ChatList>().apply {
            addAll(topList)
            addAll(commonList)
        }

        allChats?.run {
            displayChats(this)
        }
    }

    fun search(input: CharSequence?) {
        // Only null restores the full list; an empty string goes to searchChats, where every
        // non-null name contains it.
        if (input == null) {
            allChats?.run {
                displayChats(this)
            }
        } else {
            searchChats(input)
        }
    }

    private fun searchChats(input: CharSequence) {
        val chats = ArrayList<ChatList>()
        allChats?.forEach {
            // Case-sensitive match; chats with a null name never match.
            if (it.name?.contains(input) == true) {
                chats.add(it)
            }
        }
        displayChats(chats)
    }

    private fun displayChats(chats: List<ChatList>?) {
        if (chats == null) return
        clearItems()
        addItems(chats)
        invalidate()
    }

    fun shutUpToast() {
        toaster().show(R.string.chat_shut_up)
    }

}
