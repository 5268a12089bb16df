/*
 * Trims the keyword and starts a search through SearchRepo, then reacts on the returned live
 * value. Errors become a toast, and only the first user in the result is used.
 */
package lxtx.im.design.viewModel.contacts

import app.live.Live
import app.net.ELive
import lib.chat.ui.viewModel.BaseViewModel
import lxtx.im.app.R
import lxtx.im.design.repo.SearchRepo
import lxtx.im.model.Contacts
import lxtx.im.model.User
import vector.util.Res

/**
 * Finds a user by phone number or ID to add as a friend.
 */
class AddFriendWaysViewModel : BaseViewModel() {

    private val repo = SearchRepo()

    /** The user found; the page opens his profile. */
    val liveFound = Live<Contacts>()

    fun search(keyword: String): ELive<List<Contacts>> {
        return repo.search(keyword.trim()).apply {
            observeError { toaster().show(it.message) }
            observe { users ->
                val user = users.firstOrNull()
                // An empty result toasts "not found". A match on the account's own id toasts that
                // self cannot be added. Any other user is published to liveFound.
                when {
                    user == null -> toaster().show(Res.getString(R.string.add_friend_not_found))
                    user.friendAccount == User.get().account -> toaster().show(Res.getString(R.string.can_not_add_self_as_friend))
                    else -> liveFound.value = user
                }
            }
        }
    }
}
