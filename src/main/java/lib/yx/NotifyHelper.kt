/*
 * Asks NIM's FriendService on every call whether messages from an account should raise a
 * notification; nothing is cached.
 */
package lib.yx

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.friend.FriendService

object NotifyHelper {
    /**
     * False when the user muted [account]'s messages.
     */
    fun isNeedMessageNotify(account: String): Boolean =
        NIMClient.getService(FriendService::class.java).isNeedMessageNotify(account)
}
