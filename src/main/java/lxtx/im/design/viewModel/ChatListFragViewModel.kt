/*
 * Backs the chat list screen: it subscribes to the repository's chat stream, keeps the latest list
 * in data, and rebuilds the adapter with pinned chats first. Refreshes are throttled to one per
 * REFRESH_INTERVAL and held back while the long-press popup is open. Search filters data without
 * replacing it, and deletion clears stored records per chat type inside one transaction.
 */
package lxtx.im.design.viewModel

import android.annotation.SuppressLint
import android.view.View
import app.build.Logger
import app.net.ELive
import eth.rx.applySchedulers
import io.reactivex.Observable
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseListViewModel
import app.live.Live
import app.im.db.Db
import lxtx.im.design.repo.ChatListFragRepo
import lxtx.im.design.ui.adapter.ChatListFragAdapter
import lxtx.im.model.ChatList
import lxtx.im.model.User
import vector.ext.toViewLive
import java.util.concurrent.TimeUnit

class ChatListFragViewModel : BaseListViewModel<ChatList, ChatListFragAdapter>() {

    val itemClick = Live<ChatList>()
    val itemLongClick = Live<View>()

    val popWindowShow = Live<Boolean>()

    /**
     * 代表上次刷新时间
     */
    private var refreshTime: Long = 0
    /**
     * Latest full list from the repository, kept even while redraws are blocked; search and the
     * delayed refresh read from it.
     */
    private var data: List<ChatList>? = null

    private val repo = ChatListFragRepo()

    init {
        // Only a false value redraws, so lists that arrived while the popup was open are shown
        // when it closes.
        popWindowShow.observe {
            if (!it) {
                update(data)
            }
        }
    }

    override fun onItemClick(v: View?, position: Int) {
        // 点击会话
        val item: ChatList = getItem(position) ?: return
        itemClick.value = item
    }

    override fun onItemLongClick(v: View?, position: Int): Boolean {
        // 长按会话
        v?.tag = getItem(position)
        // The tag hands the item to whoever observes itemLongClick; type 3 chats get no popup, but
        // the event is still consumed.
        val item: ChatList = getItem(position) ?: return true
        if (item.chatType != 3) {
            itemLongClick.value = v
            popWindowShow.value = true
        }
        return true
    }

    private var refreshDelay = false

    @SuppressLint("CheckResult")
    fun setData() {
        // 刷新消息列表
        repo.data?.toViewLive()?.subscribe {

            Logger.debug("chat list size() = ${it.size}")
            this.data = it
            // While the popup is open the new list is only stored.
            if (true == popWindowShow.value) {
                return@subscribe
            }

            val current = System.currentTimeMillis()
            val delta = current - refreshTime
            // Example: a list arriving 200 ms after the last refresh schedules one update 300 ms
            // later; later arrivals only replace data, so that update shows the newest list.
            if (delta > REFRESH_INTERVAL) {
                update(it)
                refreshTime = current
            } else if (!refreshDelay) {
                // 批量刷新
                refreshDelay = true
                Observable.just(1)
                    .delay(REFRESH_INTERVAL - delta, TimeUnit.MILLISECONDS)
                    .applySchedulers()
                    .subscribe {
                        update(data)
                        refreshTime = System.currentTimeMillis()
                        refreshDelay = false
                    }
            }
        }
    }

    private fun update(chatList: List<ChatList>?) {

        chatList ?: return

        clear()
        var sticky: MutableList<ChatList> = mutableListOf()
        var common: MutableList<ChatList> = mutableListOf()

        chatList.forEach {
            when (it.top) {
                // Inserting at index 0 reverses the pinned chats and the reverse below restores
                // their order: pinned A then B gives [B, A], then [A, B].
                true -> sticky.add(0, it)
                else -> common.add(it)
            }
        }

        when (sticky.isNotEmpty()) {
            true -> sticky.reverse()
            else -> {}
        }

        addAll(sticky)
        addAll(common)
        invalidate()
    }

    /*实现session搜索*/
    fun searchKeyword(s: CharSequence?) {
        // Null restores the full list; an empty query matches every named chat.
        when (s) {
            null -> data?.let { update(it) }
            else -> search(s)
        }
    }

    private fun search(s: CharSequence) {
        val searchResult: MutableList<ChatList> = mutableListOf()
        // Case-sensitive substring match on name; chats without a name never match.
        data?.forEach {
            it.name?.let { name ->
                if (name.contains(s)) {
                    searchResult.add(it)
                }
            }
        }
        update(searchResult)
    }

    fun deleteItem(item: ChatList) {
        // 删除会话
        Db.inTransaction {
            // A missing sender id becomes an empty string.
            val cid: String = item.senderAccountId ?: ""
            when (item.chatType) {
                1 -> {
                    deletePrivateChat(cid)
                    deleteGroupRemind(cid)
                }
                2 -> deleteGroupChat()
                3 -> {
                    deleteByType(3)
                    clearMessages()
                    clearSession()
                }
                4,
                5 -> {

                    // For type 4 the sender is the buyer and the current user the seller, for type
                    // 5 the reverse; the room suffix follows that role.
                    var buyer = ""
                    var seller = ""
                    var buyRoomName = ""
                    when (item.chatType) {
                        4 -> {
                            buyer = item.senderAccountId ?: ""
                            seller = User.get().account
                            buyRoomName = item.senderAccountId.plus("_buyerTransaction")
                        }
                        5 -> {
                            buyer = User.get().account
                            seller = item.senderAccountId ?: ""
                            buyRoomName = item.senderAccountId.plus("_sellerTransaction")
                        }
                    }
                    saveEncryptChat(User.get().account, cid, item.encrypt, item.encryptKey, buyRoomName)
                    updateEncryptPeers(buyer, seller)
                }
                6 -> clearHistory()
                else -> {
                    saveEncryptChat(User.get().account, cid, item.encrypt, item.encryptKey, "")
                    deleteEncryptChat(cid, item.encryptKey)
                }
            }
            deleteChat(item)
        }

    }

    fun setMessageStatusBatch(mids: List<String>, status: Int) {
        adapter.notifyMessageStatusBatch(mids, status)
    }

    fun exitEncryptChat(friendAccount: String, content: String): ELive<Code> {
        return repo.exitEncryptChat(friendAccount, content)
    }

    private fun deleteGroupRemind(imGroupId: String) {
        Db.withDao {
            saveSearchKeyword(imGroupId)
        }
    }

    companion object {
        /**
         * 1000 ms / 2 = 500 ms.
         */
        val REFRESH_INTERVAL = TimeUnit.SECONDS.toMillis(1) / 2
    }

}
