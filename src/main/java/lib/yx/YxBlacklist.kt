package lib.yx

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.friend.FriendService

/**
 * The NIM blacklist; the app's server keeps its own, updated apart from this one.
 */
object YxBlacklist {
    fun add(account: String) {
        NIMClient.getService(FriendService::class.java).addToBlackList(account)
    }

    fun remove(account: String) {
        NIMClient.getService(FriendService::class.java).removeFromBlackList(account)
    }
}
