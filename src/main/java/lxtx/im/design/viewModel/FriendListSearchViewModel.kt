/*
 * Searches the current user's contacts read from the database, matching typed text against a
 * contact's remark name or name.
 */
package lxtx.im.design.viewModel

import app.im.db.Db
import lxtx.im.design.ui.adapter.FriendListSearchAdapter
import lxtx.im.design.viewModel.search.SearchViewModel
import lxtx.im.model.Contacts
import lxtx.im.model.User

class FriendListSearchViewModel : SearchViewModel<Contacts, FriendListSearchAdapter>() {
    override fun match(s: CharSequence, item: Contacts): Boolean {
        // A non-empty remark name is the only field checked, and matching is case-sensitive.
        if (item.remarkName.isNotEmpty()) {
            return item.remarkName.contains(s)
        }
        return item.name.contains(s)
    }

    override fun setData() {
        Db.withDao {
            setData(getContacts(User.get().account))
        }
    }
}
