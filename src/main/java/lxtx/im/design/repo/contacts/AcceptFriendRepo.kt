package lxtx.im.design.repo.contacts

import app.net.ELive
import app.net.toLive
import lib.chat.model.Code
import lib.chat.net.NET
import app.im.ContactsApi

class AcceptFriendRepo {
    /**
     * Maps the response down to its code field, so callers receive a plain String.
     */
    fun accept(friendAccount:String): ELive<String> {
        return NET.create(ContactsApi::class).acceptFriendCode(friendAccount)
            .map { it.code }.toLive()
    }

    fun black(acceptFriend: String): ELive<Code> {
        return NET.create(ContactsApi::class).acceptFriend(acceptFriend).toLive()
    }
}
