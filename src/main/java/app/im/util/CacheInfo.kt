/*
 * Collects the owner, account and callback that a builder block sets before a user lookup, and
 * converts Contacts into UserEssentialInfo.
 */
package app.im.util

import android.arch.lifecycle.LifecycleOwner
import login.export.model.UserEssentialInfo
import lxtx.im.model.Contacts

class CacheInfo {
    var owner: LifecycleOwner? = null
    var account: String? = null
    var result: ((UserEssentialInfo) -> Unit)? = null

    /**
     * Stores the callback in result; the lookup in useInfo reads it later.
     */
    fun info(block: (UserEssentialInfo) -> Unit) {
        result = block
    }

    companion object {
        fun Contacts.toFriendInfo(): UserEssentialInfo {
            val userEssentialInfo = UserEssentialInfo()
            userEssentialInfo.account = account
            // avatarUrl is set only when userAvatarUrl is non-null, so otherwise it keeps its
            // default.
            userAvatarUrl?.let { userEssentialInfo.avatarUrl = it }
            userEssentialInfo.name = name
            userEssentialInfo.remarkName = remarkName
            return userEssentialInfo
        }

        fun toUserInfo(contacts: Contacts): UserEssentialInfo = contacts.toFriendInfo()
    }
}
