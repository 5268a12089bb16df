package lxtx.im.design.repo.contacts

import app.net.ELive
import app.net.toLive
import lib.chat.model.Code
import lib.chat.net.NET
import app.im.ContactsApi
import lxtx.im.model.Accepted

class AcceptFriendRepo {
    /**
     * Accepts the request; the reply says whether the friendship took effect.
     */
    fun accept(friendAccount:String): ELive<Accepted> {
        return NET.create(ContactsApi::class).acceptFriendCode(friendAccount).toLive()
    }

    fun black(acceptFriend: String): ELive<Code> {
        return NET.create(ContactsApi::class).acceptFriend(acceptFriend).toLive()
    }
}
