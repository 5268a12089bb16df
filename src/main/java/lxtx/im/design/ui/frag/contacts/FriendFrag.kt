/*
 * Adds an inflated header row above the grouped friends, wires its tap to the new-friends screen
 * and keeps its badge in step with bus events and the stored new-friend account. The friend list
 * is reloaded on start, on friend-related bus events and whenever the page becomes visible after
 * its view exists.
 */
package lxtx.im.design.ui.frag.contacts

import android.view.View
import app.im.db.Db
import lib.chat.Bus
import lib.chat.BuryPointConstants
import lib.chat.ChatBus
import lib.chat.sp.SpApp
import lxtx.im.app.R
import lxtx.im.design.ui.activity.chat.ChatActivityCreator
import lxtx.im.design.ui.activity.contacts.NewFriendsListActivity
import lxtx.im.design.viewModel.contacts.FriendFragViewModel
import vector.analytics.ActivityLogger
import vector.design.ui.frag.GroupListFragment
import vector.ext.inflate
import vector.ext.launchActivity
import vector.ext.ui.ViewUtils

/**
 * The friends tab of the contacts: a "new friends" row with its badge, then the friends by initial
 * letter; a tap on a friend opens the chat.
 */
class FriendFrag : GroupListFragment<FriendFragViewModel>() {

    /**
     * Inflated once on first use, so addHeaderView and the click wiring use the same view.
     */
    private val headerView: View by lazy { requireContext().inflate(R.layout.layout_contacts_friend_head) }

    private val ivNewFriendBadge: View? by lazy { headerView.findViewById<View>(R.id.contacts_head_iv_new_friend_badge) }

    override fun setViews() {
        super.setViews()
        scrollableView.scrollable.dividerHeight = 0
        scrollableView.scrollable.divider = null
        addHeaderView(headerView)
        ViewUtils.onClick(headerView.findViewById(R.id.contacts_head_layout_new_friend)) {
            ActivityLogger.onEvent(requireContext(), BuryPointConstants.CONTACTS_NEW_FRIENDS)
            launchActivity(NewFriendsListActivity::class)
        }

        viewModel.expandGroup.observe(this) { expandAllGroup() }
        viewModel.liveChildClick.observe(this) { contact ->
            // Opens with the draft kept in the saved conversation, if there is one.
            val draft = Db.query { findChatList(contact.friendAccount, false, "", 0) }?.draft ?: ""
            // The chat title prefers a non-empty remark name.
            ChatActivityCreator.create(
                if (contact.remarkName.isEmpty()) contact.name else contact.remarkName,
                contact.friendAccount,
                false,
                0
            ).draft(draft).get(requireContext())
        }
        // The first load; later loads come from the bus events and onVisible.
        viewModel.loadFriends()

        // 1: a friend was added or removed; 1 on the chat bus: a friend's name or avatar changed.
        Bus.bus.with(this).filter(1).subscribe { viewModel.loadFriends() }
        ChatBus.bus.with(this).filter(1).subscribe { viewModel.loadFriends() }

        // 20: a new friend request arrived; 23: the requests were seen.
        Bus.bus.with(this).filter(20).subscribe { ViewUtils.show(ivNewFriendBadge) }
        Bus.bus.with(this).filter(23).subscribe { ViewUtils.hide(ivNewFriendBadge) }
        // The initial badge state comes from SpApp: the badge shows only when a new-friend account
        // is stored.
        if (SpApp.getNewFriendAccount().isNullOrEmpty()) ViewUtils.hide(ivNewFriendBadge)
        else ViewUtils.show(ivNewFriendBadge)
    }

    override fun onVisible() {
        super.onVisible()
        // the pager marks a page visible before it is attached; setViews loads it then
        if (view != null) viewModel.loadFriends()
    }

    override val enableFloatingGroup: Boolean
        get() = true
}
