/*
 * Loads one contact's profile through the repo and turns it into observable values for a detail
 * screen. getFriendInfo fills liveInfo, the text Lives and the shared Contacts object, writes
 * contact and avatar data to Db, and then sets liveChatFlag. The observer on liveChatFlag switches
 * album and phone visibility. Only when the chat flag is true does it pass the friend flag into
 * isFriend, whose observer shows or hides the friend-only controls. Both observers are registered
 * in init, so the visibility Lives stay unchanged unless init runs before a result arrives.
 */
package lxtx.im.design.viewModel.chat

import android.app.Activity
import android.content.Intent
import android.view.View.GONE
import android.view.View.VISIBLE
import lib.chat.Bus
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseViewModel
import app.live.ActionLive
import app.live.Live
import app.im.db.Db
import lxtx.im.design.repo.chat.SingleFriendInfoRepo
import lxtx.im.model.Contacts
import lxtx.im.model.User
import lxtx.im.model.groupChat.SingleFriendInfo
import app.live.onError
import app.live.onSuccess

class SingleFriendInfoViewModel : BaseViewModel() {
    private val repo = SingleFriendInfoRepo()

    val nameLive = Live<String>()
    val remarkLive = Live<String>()
    val phoneLive = Live<String>()
    val albumLive = Live<String>()
    val liveAddContacts = Live<Int>()
    val liveAlbumLine = Live<Int>()
    val liveAlbum = Live<Int>()
    val liveBtnDelete = Live<Int>()
    val liveBtnView = Live<Int>()
    val livePhone = Live<Int>()
    val liveRecommendView = Live<Int>()
    val liveInfo = Live<SingleFriendInfo>()
    val liveChatFlag = Live<Pair<Boolean,Boolean>>() // first值：聊天标识；second值：是否是好友
    val isFriend = Live<Boolean>()
    val liveSingleFriendInfo = repo.liveFriendInfo

    /**
     * Created once and reused: each successful load overwrites its fields, and account is cleared
     * only for non-friends.
     */
    val info: Contacts by lazy { Contacts() }

    override fun init() {
        super.init()
        isFriend.observe {
            // Both values are checked explicitly, so a null isFriend changes no visibility.
            if (it == true) {
                liveAddContacts.postValue(VISIBLE)
                liveAlbumLine.postValue(VISIBLE)
                liveBtnDelete.postValue(VISIBLE)
                liveBtnView.postValue(GONE)
                liveRecommendView.postValue(VISIBLE)
            } else if (it == false) {
                liveAddContacts.postValue(GONE)
                liveAlbumLine.postValue(GONE)
                liveBtnDelete.postValue(GONE)
                liveBtnView.postValue(VISIBLE)
                liveRecommendView.postValue(GONE)
            }
        }

        liveChatFlag.observe {
            if (it.first) {
                liveAlbum.value = VISIBLE
                livePhone.postValue(VISIBLE)
                isFriend.value = it.second
            }else {
                liveAlbum.value = GONE
                liveRecommendView.postValue(GONE)
                liveAddContacts.postValue(GONE)
                liveAlbumLine.postValue(GONE)
                livePhone.postValue(GONE)
            }
        }

    }

    /**
     * 获取单好友详情
     * @param account   好友id
     * @param groupId   群id
     */
    fun getFriendInfo(account: String, groupId: String?): ActionLive<SingleFriendInfo> {
        val liveBack = repo.sendFriendInfo(account, groupId)
        liveBack.onSuccess {
            // The requested account is stamped onto the result before it is published through
            // liveInfo.
            it.accountId = account
            liveInfo.value = it
            info.name = it.name
            info.remarkName = it.remarkName
            info.telephone = it.telephone
            info.friendAccount = account
            info.userAvatarUrl = it.userAvatarUrl
            nameLive.postValue(it.name)
            phoneLive.postValue(it.telephone)
            remarkLive.postValue(it.remarkName)
            if (!it.isFriend) {
                // Non-friends are saved as a contact with an empty account.
                info.account = ""
                Db.instance.transaction {
                    saveContact(info)
                }
            }
            Db.instance.transaction {
                updateAvatar(it.userAvatarUrl, it.name, account, User.get().account)
                val remarkName = getRemark(User.get().account, account)
                // updateAvatar always runs, but a new avatar row is inserted only when this user
                // has no remark for the account.
                if (remarkName.isNullOrEmpty()) {
                    insertAvatar(account, it.name, it.userAvatarUrl)
                }
            }
            if (it.remarkName.isEmpty()) {
                // 事件21：好友名称与账号
                Bus.bus.post(21, it.name to account)
            }
            // Set last so the visibility observers fire after info and the text Lives are filled.
            liveChatFlag.value = it.chatFlag to it.isFriend
        }.onError {
            toast(it)
        }
        return liveBack
    }

    fun album() {
        // The remark wins when present: remark "" with name "nick" gives "nick", while remark
        // "boss" gives "boss".
        albumLive.value = if (remarkLive.value.isNullOrEmpty()) nameLive.value else remarkLive.value
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                when(requestCode) {
                    // Only request code 1 with RESULT_OK updates the remark, read from the
                    // "REQUEST" extra; null data and other codes are ignored.
                    1 -> data?.run { remarkLive.value = this.getStringExtra("REQUEST") }
                }
            }
        }
    }
}
