/*
 * Keeps the full blacklist in data and derives the shown list from it using the current keyword.
 * load, search and unblock each change one of those two values and then call show, which passes
 * the filtered copy to setData.
 */
package lxtx.im.design.viewModel

import android.os.Parcelable
import android.view.View
import app.im.db.Db
import app.live.Live
import lib.chat.ui.viewModel.BaseListViewModel
import lxtx.im.design.ui.adapter.FriendListSearchAdapter
import lxtx.im.model.Contacts
import lxtx.im.model.User

/**
 * My blacklist: the given contacts, or the stored contacts marked black ("1" from the friend
 * list, "true" once set here). A keyword filters it by remark or name; an empty one shows all.
 */
class BlacklistSearchViewModel : BaseListViewModel<Contacts, FriendListSearchAdapter>() {
    /**
     * The full list. The shown list is always rebuilt from it, so a filter never drops entries for
     * good.
     */
    private var data: MutableList<Contacts> = mutableListOf()
    private var keyword: CharSequence? = null

    /** The contact tapped, for the screen to offer removal. */
    val itemClick = Live<Contacts>()

    fun load(dataList: List<Parcelable>?) {
        data = if (dataList != null) {
            // Items in the given list that are not Contacts are dropped without notice.
            dataList.filterIsInstance<Contacts>().toMutableList()
        } else {
            // Reads every stored contact of the signed-in account and keeps those whose black flag
            // holds either stored form.
            Db.withDao { getContacts(User.get().account) }.filter { isBlack(it) }.toMutableList()
        }
        show()
    }

    fun search(keyword: CharSequence?) {
        this.keyword = keyword
        show()
    }

    /** Takes [contacts] off the list shown; the service tells the backend and NIM and clears the stored flag. */
    fun unblock(contacts: Contacts) {
        // Only the in-memory list changes here. It removes the first equal entry, and because
        // keyword is kept, the contact stays gone across later searches.
        data.remove(contacts)
        show()
    }

    override fun onItemClick(view: View?, position: Int) {
        // A click on a position with no item is ignored.
        getItem(position)?.let { itemClick.value = it }
    }

    private fun show() {
        val s = keyword
        // toList hands the adapter a copy, so later removals from data do not change the list it
        // already holds.
        setData(if (s.isNullOrEmpty()) data.toList() else data.filter { matches(s, it) })
    }

    private fun matches(s: CharSequence, item: Contacts): Boolean {
        // A contact with a remark name is matched on the remark only, and the match is
        // case-sensitive. For example, remark "Bob" with name "Robert" does not match the keyword
        // "Rob".
        if (item.remarkName.isNotEmpty()) return item.remarkName.contains(s)
        return item.name.contains(s)
    }

    private fun isBlack(contacts: Contacts) = contacts.black == "1" || contacts.black == "true"
}
