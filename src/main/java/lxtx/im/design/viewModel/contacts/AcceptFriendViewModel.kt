/*
 * Accepts an incoming friend request and turns its verification notes into display text. accept
 * calls the repository and, on success, stamps the contact with the logged-in account, stores it
 * locally, publishes a confirmation on liveAccept and posts bus event 24. Errors are shown as a
 * toast.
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
import lxtx.im.design.repo.contacts.AcceptFriendRepo
import lxtx.im.model.Accepted
import lxtx.im.model.Contacts
import lxtx.im.model.User
import rx.bus.send
import vector.util.Res

class AcceptFriendViewModel : BaseViewModel() {

    val repo = AcceptFriendRepo()

    val liveAccept = Live<String>()

    /**
     * Adds each remark's content plus a newline, so remarks "hi" and "ok" give "hi\nok\n". Null or
     * empty input returns null, never an empty string.
     */
    fun initRemarkData(info: Contacts): String? {
        val friendVerifyRemark = info.verifyRemark
        if (friendVerifyRemark.isNullOrEmpty()) return null
        var msg = ""
        friendVerifyRemark.forEach {
            msg += it.content
            msg += "\n"
        }
        return msg
    }

    fun accept(friendInfo: Contacts): ELive<Accepted> {
        return repo.accept(friendInfo.friendAccount).observe {
            friendInfo.account = User.get().account
            Db.getDao { insert(friendInfo) }
            liveAccept.value = Res.getString(R.string.contacts_send_msg)
            Bus.get().send(24)
        }.onErrorLive { toast(it) }
    }

}
