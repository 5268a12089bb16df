/*
 * Loads friend requests into the list and opens a screen for a tapped entry based on its state.
 * Each successful load replaces the adapter data and then ends loading, and errors become a toast.
 */
package lxtx.im.design.viewModel.contacts

import android.view.View
import app.net.ELive
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseListViewModel
import app.live.observe
import app.live.onErrorLive
import lxtx.im.design.repo.contacts.NewFriendListRepo
import lxtx.im.design.ui.activity.chat.SingleFriendInfoActivityCreator
import lxtx.im.design.ui.activity.contacts.AcceptFriendActivityCreator
import lxtx.im.design.ui.activity.contacts.AddFriendActivityCreator
import lxtx.im.design.ui.adapter.NewFriendsListAdapter
import lxtx.im.model.Contacts
import vector.AppGlobals

class NewFriendsListViewModel : BaseListViewModel<Contacts, NewFriendsListAdapter>() {

    val repo = NewFriendListRepo()

    fun getFriendListData(): ELive<List<Contacts>> {
        return repo.friendReqList().observe {
            // each reload replaces the list and redraws it (clearData alone tells the list nothing)
            setData(it)
            loadFinish()
        }.onErrorLive { toast(it) }
    }

    /**
     * A status of 0 means pending. Within that, passive 1 is a request received from the other
     * side, which opens the accept screen, and any other passive value opens the add-friend screen
     * to resend. Status 1 opens the friend's profile by account. Any other status, or a null item,
     * does nothing. Every screen is started from the application context.
     */
    override fun onItemClick(v: View?, position: Int) {
        val friendInfo = adapter().getItem(position)
        if (friendInfo != null)
            when (friendInfo.status) {
                0 -> {//待验证
                    if (friendInfo.passive == 1) {//被动-跳转到申请
                        AcceptFriendActivityCreator
                            .create(friendInfo)
                            .get(AppGlobals.getContext())
                    } else {//已申请-跳转到主动申请更新页
                        AddFriendActivityCreator
                            .create(friendInfo)
                            .get(AppGlobals.getContext())
                    }
                }
                1 -> {//已添加好友
                    SingleFriendInfoActivityCreator
                        .create(friendInfo.friendAccount)
                        .get(AppGlobals.getContext())
                }
            }
    }

}
