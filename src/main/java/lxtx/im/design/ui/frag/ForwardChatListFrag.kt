/*
 * Shows recent chats under a search header and hands each picked chat to a ChatListShareHandler
 * built on this fragment. The handler reads the share mode, the card and the messages through the
 * accessor methods, and the arguments themselves arrive through the creator.
 */
package lxtx.im.design.ui.frag

import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ui.frag.BaseListFrag
import lib.chat.view.HeaderSearchView
import lxtx.im.app.R
import lxtx.im.design.viewModel.frag.ForwardChatListFragViewModel
import lxtx.im.model.ForwardMessage
import lxtx.im.model.groupChat.GroupInfoDetail
import lxtx.im.model.groupChat.SingleFriendInfo
import java.util.ArrayList

/**
 * The recent chats to forward to or share in. type is the share mode that ChatListShareHandler
 * reads: 1 forward messages, 2 a friend's card, 3 chat records, 4 a group's card.
 */
@Creator
class ForwardChatListFrag : BaseListFrag<ForwardChatListFragViewModel>() {

    @Arg
    var type: Int = 1

    @Arg(optional = true)
    var forwardMessages: ArrayList<ForwardMessage>? = null

    @Arg(optional = true)
    var singleFriendInfo: SingleFriendInfo? = null

    @Arg(optional = true)
    var groupInfoDetail: GroupInfoDetail? = null

    private val searchView by lazy { HeaderSearchView(requireContext()) }

    /**
     * Lets the handler reach the view model.
     */
    fun viewModel(): ForwardChatListFragViewModel = viewModel

    fun shareMode(): Int = type

    fun friendInfo(): SingleFriendInfo? = singleFriendInfo

    fun groupInfo(): GroupInfoDetail? = groupInfoDetail

    fun forwardMessages(): ArrayList<ForwardMessage>? = forwardMessages

    override fun setViews() {
        super.setViews()
        // Each search text is passed to the view model's search.
        searchView.searchHint(R.string.search).searchResult { viewModel.search(it) }
        addHeaderView(searchView)

        // One handler is made per setViews call, and liveForward delivers each picked chat to it.
        val handler = ChatListShareHandler(this)
        viewModel.liveForward.observe(this) { handler.onChatSelected(it) }
        viewModel.loadChats()
    }
}
