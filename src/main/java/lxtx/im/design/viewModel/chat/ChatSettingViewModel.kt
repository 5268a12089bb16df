/*
 * Backs a chat-settings screen by loading a friend's info into info, revoking every message with a
 * receiver, reading the mute state and loading the stored contact into liveContact. Each repo call
 * returns its result with the success and cdo handlers already attached.
 */
package lxtx.im.design.viewModel.chat

import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseViewModel
import lib.yx.NotifyHelper
import app.live.Live
import app.live.cdo
import app.live.successMap
import lxtx.im.design.repo.chat.ChatSettingRepo
import lxtx.im.model.Contacts
import lxtx.im.model.groupChat.FriendInfoShowModel
import app.im.db.Db

class ChatSettingViewModel : BaseViewModel() {

    private val repo = ChatSettingRepo()

    val info = Live<FriendInfoShowModel>()

    fun getInfo(account: String) = repo.sendFriendInfoShow(account).apply {
        successMap {
            info.value = it
        }.cdo {
            toast(it)
        }
    }

    fun revokeAllMsg(receiver: String) = repo.revokeAllMsg(receiver).apply {
        // On success, ClearChatAction wipes the local chat with receiver, and the cdo block toasts
        // its value.
        successMap { ClearChatAction(receiver)(it) }.cdo {
            toast(it)
        }
    }

    var liveBother = Live<Boolean>()
    fun getBother(account: String) {
        // This is true when NotifyHelper reports that no notification is needed for this account.
        liveBother.value = !NotifyHelper.isNeedMessageNotify(account)
    }

    /** The stored friend: avatar, names and the pin, mute and blacklist flags. */
    val liveContact = Live<Contacts>()

    fun loadContact(account: String) {
        // If no contact is found, liveContact keeps its previous value.
        Db.execute({ findContact(account) }) { contact -> contact?.let { liveContact.value = it } }
    }
}
