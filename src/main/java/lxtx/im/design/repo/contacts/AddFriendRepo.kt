/*
 * Sends a friend request with a verification remark through ContactsApi and returns the Accepted
 * reply as an ELive.
 */
package lxtx.im.design.repo.contacts

import app.net.ELive
import app.net.toLive
import lib.chat.net.NET
import app.im.ContactsApi
import lxtx.im.model.Accepted

class AddFriendRepo {

    fun addFriend(friendAccount: String, verifyRemark:String): ELive<Accepted> {
        return NET.create(ContactsApi::class).addFriend(friendAccount, verifyRemark)
            .toLive()
    }
}
