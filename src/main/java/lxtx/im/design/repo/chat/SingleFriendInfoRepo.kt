/*
 * Fetches one friend's details from FriendApi by running the call through execute on the held
 * liveFriendInfo Live.
 */
package lxtx.im.design.repo.chat

import app.net.toLive
import lib.chat.net.NET
import app.live.ActionLive
import app.live.Live
import app.im.FriendApi
import lxtx.im.model.groupChat.SingleFriendInfo

class SingleFriendInfoRepo {
    val liveFriendInfo = Live<SingleFriendInfo>()

    /**
     * groupId may be null and is forwarded as is, alongside the account.
     */
    fun sendFriendInfo(account: String, groupId: String?): ActionLive<SingleFriendInfo> {
        return liveFriendInfo.execute(NET.create(FriendApi::class).sendFriendInfo(account, groupId).toLive())
    }
}
