/*
 * A two-page pager: page 0 is the recent chats and page 1 the friends. Both fragments receive the
 * same type and the same three payloads, so either page can do the forward. The nav bar's right
 * text toggles between the pages, and setViews binds the fragments added through addFragment.
 */
package lxtx.im.design.ui.activity.chat

import android.graphics.Color
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ui.activity.BaseVpActivity
import lxtx.im.app.R
import lxtx.im.design.ui.frag.ForwardChatListFragCreator
import lxtx.im.design.ui.frag.ForwardContactsFragCreator
import lxtx.im.design.viewModel.chat.ForwardViewModel
import lxtx.im.model.ForwardMessage
import lxtx.im.model.groupChat.GroupInfoDetail
import lxtx.im.model.groupChat.SingleFriendInfo
import vector.util.StatusBarUtil
import java.util.ArrayList

/**
 * Forwards messages, a friend's card or a group's card (type as in ForwardChatListFrag) to a
 * recent chat, or to a friend on the second page.
 */
@Creator
class ForwardActivity : BaseVpActivity<ForwardViewModel>() {

    /**
     * Passed unchanged to both pages.
     */
    @Arg
    var type: Int = 1

    @Arg(optional = true)
    var singleFriendInfo: SingleFriendInfo? = null

    @Arg(optional = true)
    var groupInfoDetail: GroupInfoDetail? = null

    @Arg(optional = true)
    var forwardMessages: ArrayList<ForwardMessage>? = null

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        navBar.setBackgroundColor(Color.WHITE)
        navBar.mid.setText(getString(R.string.chat_forward))
        // The right text switches between the recent chats and the friends.
        navBar.right.addText(R.string.contacts_friend) {
            // From page 0 it goes to 1, and from any other page back to 0. The label stays the
            // same on both pages.
            selectPage(if (getCurrentItem() == 0) 1 else 0)
        }
    }

    override fun initData() {
        // The order of the addFragment calls fixes the page index, and the toggle above treats
        // page 0 as the recent chats, so this one must be added first.
        addFragment(ForwardChatListFragCreator.create(type)
                .forwardMessages(forwardMessages)
                .singleFriendInfo(singleFriendInfo)
                .groupInfoDetail(groupInfoDetail)
                .get())
        addFragment(ForwardContactsFragCreator.create(1, type)
                .forwardMessages(forwardMessages)
                .singleFriendInfo(singleFriendInfo)
                .groupInfoDetail(groupInfoDetail)
                .get())
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        // Binds the fragments collected by addFragment to the pager.
        bindPages(pages())
    }
}
