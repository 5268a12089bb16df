/*
 * Builds API proxies through NET for one-to-one chat settings and returns each request as an ELive
 * for the caller to observe.
 */
package lxtx.im.design.repo.chat

import app.net.ELive
import app.net.toLive
import lib.chat.model.Code
import lib.chat.net.NET
import app.im.FriendInfoApi
import app.im.MessageApi
import lxtx.im.model.User
import lxtx.im.model.groupChat.FriendInfoShowModel

class ChatSettingRepo {

    /**
     * 单聊信息显示获取
     */
    fun sendFriendInfoShow(account: String): ELive<FriendInfoShowModel> {
        return NET.create(FriendInfoApi::class).getFriendInfo(account).toLive()
    }

    /*** 删除当前聊天记录*/
    fun revokeAllMsg(receiver: String): ELive<Code> {
        // The sender account is read from User.get() on every call, so only the receiver comes
        // from the caller.
        return NET.create(MessageApi::class).revokeAllMsg(User.get().account, receiver, "0").toLive()
    }
}
