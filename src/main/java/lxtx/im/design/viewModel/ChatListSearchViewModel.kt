/*
 * Search over all chats loaded from the database; an item matches when its name contains the
 * query, so unnamed chats never match.
 */
package lxtx.im.design.viewModel

import app.im.db.Db
import lxtx.im.design.ui.adapter.ChatListFragAdapter
import lxtx.im.design.viewModel.search.SearchViewModel
import lxtx.im.model.ChatList

class ChatListSearchViewModel : SearchViewModel<ChatList, ChatListFragAdapter>() {

    override fun setData() {
        Db.withDao {
            setData(loadAllChats())
        }
    }

    override fun match(s: CharSequence, item: ChatList): Boolean = item.name?.contains(s) ?: false

}
