/*
 * Shows the phone's contacts at once, all marked unregistered, then sends every distinct number to
 * the backend in one comma-joined query. It then replaces the list with one that marks matching
 * numbers registered and carries their avatars. SearchViewModel filters the list through match.
 * Errors of either step are dropped, so a failed lookup leaves the first list.
 */
package lxtx.im.design.viewModel

import app.im.util.ContactsUtil
import app.live.execute
import lxtx.im.design.repo.SearchRepo
import lxtx.im.design.ui.adapter.ContactListSearchAdapter
import lxtx.im.design.viewModel.search.SearchViewModel
import lxtx.im.model.MobileContactFriend

/**
 * One phone contact in the search; isRegister tells whether the number belongs to a user of the app.
 */
class ContactListSearchItem(val telephone: String, val name: String, val isRegister: Boolean, val avatarUrl: String)

/**
 * Searches the phone's address book by name or number; numbers of users of the app are marked
 * registered after one lookup on the backend.
 */
class ContactListSearchViewModel : SearchViewModel<ContactListSearchItem, ContactListSearchAdapter>() {

    private val repo = SearchRepo()

    override fun setData() {
        ContactsUtil.mobileContacts().execute(onError = {}) { list ->
            val phones = list.filter { it.telephone.isNotEmpty() }.distinctBy { it.telephone }
            setData(phones.map { ContactListSearchItem(it.telephone, it.telePhoneName, false, "") })
            if (phones.isNotEmpty()) lookUp(phones)
        }
    }

    private fun lookUp(phones: List<MobileContactFriend>) {
        repo.search(phones.joinToString(",") { it.telephone }).execute(onError = {}) { users ->
            setData(phones.map { phone ->
                val user = users.firstOrNull { it.telephone.isNotEmpty() && phone.telephone.endsWith(it.telephone) }
                // A user matches when the contact's number ends with the user's number, so a
                // contact saved as +4412345 is marked by a user whose number is 12345; users with
                // an empty number never match.
                ContactListSearchItem(phone.telephone, phone.telePhoneName, user != null, user?.userAvatarUrl ?: "")
            })
        }
    }

    override fun match(sequence: CharSequence, item: ContactListSearchItem): Boolean =
        item.name.contains(sequence) || item.telephone.contains(sequence)
}
