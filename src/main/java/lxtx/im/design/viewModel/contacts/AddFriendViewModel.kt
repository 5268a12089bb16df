/*
 * Sends a friend request with a verification note. Each success publishes a follow-up string on
 * liveMessage and a toast string. When the reply reports the request as already accepted, it also
 * marks the friendship accepted in the local database and posts bus event 24 inside that database
 * block.
 */
package lxtx.im.design.viewModel.contacts

import app.net.ELive
import lib.chat.Bus
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseViewModel
import app.live.Live
import app.live.observe
import app.live.onErrorLive
import lxtx.im.app.R
import app.im.db.Db
import lxtx.im.design.repo.contacts.AddFriendRepo
import lxtx.im.model.Accepted
import lxtx.im.model.Contacts
import lxtx.im.model.User
import rx.bus.send
import vector.util.Res

class AddFriendViewModel : BaseViewModel() {

    val repo = AddFriendRepo()

    val liveMessage = Live<String>()

    fun addFriend(friendInfo: Contacts, verifyRemark: String): ELive<Accepted> {
        return repo.addFriend(friendInfo.friendAccount, verifyRemark).observe {
            if (it.isAccepted) Db.getDao {
                acceptFriend(User.get().account, friendInfo.friendAccount)
                Bus.get().send(24)
            }
            liveMessage.value = Res.getString(R.string.contacts_add_again)
            liveToast().value = Res.getString(R.string.contacts_send)
        }.onErrorLive { toast(it) }
    }

}
