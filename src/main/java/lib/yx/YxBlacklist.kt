/*
 * Each call fetches NIM's FriendService, starts the blacklist change for one account, and converts
 * the SDK's pending result into a ChatFuture with toChat.
 */
package lib.yx

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.friend.FriendService
import lib.yx.callback.ChatFuture
import lib.yx.callback.toChat

/**
 * The NIM blacklist; the app's server keeps its own, updated apart from this one.
 */
object YxBlacklist {
    fun add(account: String): ChatFuture<Void> {
        return NIMClient.getService(FriendService::class.java).addToBlackList(account).toChat()
    }

    fun remove(account: String): ChatFuture<Void> {
        return NIMClient.getService(FriendService::class.java).removeFromBlackList(account).toChat()
    }
}
