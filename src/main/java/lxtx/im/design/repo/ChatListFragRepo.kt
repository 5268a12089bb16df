/*
 * Reads the chat list from the local database and sends exit-encrypted-chat requests over the
 * network.
 */
package lxtx.im.design.repo

import app.net.ELive
import app.net.toLive
import io.reactivex.Flowable
import lib.chat.model.Code
import lib.chat.net.NET
import app.im.MessageApi
import app.im.db.Db
import lxtx.im.model.ChatList

class ChatListFragRepo {
    val data: Flowable<List<ChatList>>? = Db.query { it.queryChatList() }

    fun exitEncryptChat(friendAccount: String, content: String): ELive<Code> {
        // Builds a MessageApi client on each call and wraps the response in an ELive.
        return NET.create(MessageApi::class).exitEncryptChat(friendAccount, content).toLive()
    }
}
