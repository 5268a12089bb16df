/*
 * Builds the friends list from the local database. loadFriends reads the account's contacts and
 * drops those with no friend account or with the account itself. groupContacts then buckets them
 * by the first pinyin letter of the remark name, or of the name when no remark is set. The sorted
 * groups replace the adapter's content, and expandGroup asks the page to open them. A tap on a
 * child is published to liveChildClick.
 */
package lxtx.im.design.viewModel.contacts

import android.view.View
import app.im.db.Db
import app.im.util.CharacterParser
import app.live.Live
import lxtx.im.design.ui.adapter.contacts.FriendFragAdapter
import lxtx.im.model.Contacts
import lxtx.im.model.ContactsGroup
import lxtx.im.model.User
import vector.design.viewModel.GroupListViewModelEx
import vector.model.MapList

/**
 * The friends tab of the contacts: the stored contacts of the current account, grouped by the
 * first letter of the name they are shown with.
 */
class FriendFragViewModel : GroupListViewModelEx<ContactsGroup, Contacts, FriendFragAdapter>() {

    /**
     * Set to true after each rebuild so the page expands every group.
     */
    val expandGroup = Live<Boolean>()

    val liveChildClick = Live<Contacts>()

    /**
     * Reads the contacts again and rebuilds the groups.
     */
    fun loadFriends() {
        val contacts = Db.query { it.getContacts(User.get().account) }
        groupContacts(contacts.filter { it.friendAccount.isNotEmpty() && it.friendAccount != User.get().account })
    }

    private fun groupContacts(list: List<Contacts>) {
        val map = MapList<Char, ContactsGroup>()
        for (contact in list) {
            val name = if (contact.remarkName.isNotEmpty()) contact.remarkName else contact.name
            val letter = CharacterParser.getFirstPinYinChar(name)
            // Each letter gets one group, created with its first contact; later contacts with the
            // same letter join that group.
            val group = map.findByKey(letter) ?: ContactsGroup().also {
                it.title = letter.toString()
                map.put(letter, it)
            }
            group.addChild(contact)
        }
        // Letters in order, then '#' for names that start with no letter.
        val groups = map.sortedWith(Comparator { lhs, rhs ->
            val l = lhs.title[0]
            val r = rhs.title[0]
            // Example: titles 'B', '#', 'A' sort as A, B, #. l - r is the char code distance, so
            // 'A' comes before 'B'.
            when {
                l == r -> 0
                l == '#' -> 1
                r == '#' -> -1
                else -> l - r
            }
        })
        adapter.removeAll()
        addAll(groups)
        invalidate()
        expandGroup.value = true
    }

    /**
     * Always returns true, consuming the click, even when no child exists at that position.
     */
    override fun onChildClick(view: View?, groupPosition: Int, childPosition: Int): Boolean {
        getGroupChild(groupPosition, childPosition)?.let { liveChildClick.value = it }
        return true
    }
}
