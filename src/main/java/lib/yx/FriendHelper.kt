/*
 * Inverts NIM FriendService.isMyFriend, so true means the account is not a friend.
 */
package lib.yx

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.friend.FriendService

object FriendHelper {
    fun isNotFriend(account: String): Boolean =
        !NIMClient.getService(FriendService::class.java).isMyFriend(account)
}
