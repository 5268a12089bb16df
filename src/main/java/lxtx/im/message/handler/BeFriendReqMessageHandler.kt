/*
 * Stores an incoming friend request as a NewFriend row owned by the logged-in user, records the
 * sender's account in SpApp and signals listeners with bus event 20.
 */
package lxtx.im.message.handler

import rx.bus.send
import lib.chat.Bus
import lib.chat.sp.SpApp
import app.im.db.Db
import lxtx.im.model.NewFriend
import lxtx.im.model.User
import lxtx.im.model.message.BeFriendReqMessage

object BeFriendReqMessageHandler {

    fun handle(message: BeFriendReqMessage) {
        // A request whose account equals the logged-in user's is dropped, so no save, insert or
        // event happens.
        if (message.account != User.get().account) {
            SpApp.saveNewFriendAccount(message.account)
            val friend = NewFriend().also {
                it.account = User.get().account
                it.friendAccount = message.account
                it.userAvatarUrl = message.userAvatarUrl
                it.verifyRemark = message.verifyRemark
                it.name = message.name
            }
            Db.withDao { dao -> dao.insertNewFriend(friend) }
            Bus.bus.send(20)
        }
    }
}
