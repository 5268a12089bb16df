/*
 * Builds an alphabetical contact list for forwarding or for picking a secret-chat contact.
 * addContacts gets contacts from the repo through a callback and stores them in data.
 * groupContacts puts each contact in a group keyed by the first pinyin character of its remark
 * name, or of its name when the remark name is empty. It then sorts the groups, moves '#' to the
 * end, refills the adapter and posts liveExpandGroup. search regroups from data, either in full or
 * filtered by phone number or shown name. A child tap posts the contact on liveSecretChat when
 * from is 2, and on liveForward otherwise.
 */
package lxtx.im.design.viewModel.frag

import android.view.View
import app.live.Live
import lxtx.im.design.repo.forward.ForwardContactsRepo
import lxtx.im.design.ui.adapter.forward.ForwardContactsAdapter
import lxtx.im.model.Contacts
import lxtx.im.model.ContactsGroup
import app.im.util.CharacterParser
import vector.design.viewModel.GroupListViewModelEx
import vector.ext.Strings
import vector.model.MapList
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

class ForwardContactsFragViewModel:
        GroupListViewModelEx<ContactsGroup, Contacts, ForwardContactsAdapter>() {

    val liveExpandGroup = Live<Boolean>()

    val liveForward = Live<Contacts>()

    val liveSecretChat = Live<Contacts>()

    // 2 picks a contact for a secret chat, any other value forwards to it
    var from = 1

    /**
     * Full list from the last repo callback; reset and filter always regroup from this. It stays
     * null until addContacts delivers.
     */
    private var data: List<Contacts>? = null

    private val repo = ForwardContactsRepo()

    override fun onChildClick(view: View?, groupPosition: Int, childPosition: Int): Boolean {
        getGroupChild(groupPosition, childPosition)?.also {
            if (from == 2) {
                liveSecretChat.setValue(it)
            } else {
                liveForward.setValue(it)
            }
        }
        return true
    }

    fun addContacts() {
        repo.getData {
            data = it
            groupContacts(it)
        }
    }

    private fun groupContacts(list: List<Contacts>) {
        // Clearing first means each call rebuilds every group from the given list alone.
        adapter.removeAll()

        val map = MapList<Char, ContactsGroup>()

        for (contacts in list) {
            val name = if (contacts.remarkName.isNotEmpty()) contacts.remarkName else contacts.name
            val pyChar = CharacterParser.getFirstPinYinChar(name)
            // Contacts with the same first character share one group, so two names starting with
            // 'L' land under title "L".
            var group = map.findByKey(pyChar)
            if (group == null) {
                group = ContactsGroup()
                group.title = pyChar.toString()
                map.put(pyChar, group)
            }
            group.addChild(contacts)
        }

        Collections.sort(map, TitleComparator)

        // Re-add the '#' group after the others
        val sharpGroup = map.findByKey('#')
        if (sharpGroup != null) {
            map.removeByKey('#')
            map.put('#', sharpGroup)
        }

        addAll2(map)

        liveExpandGroup.setValue(true)

        invalidate()
    }

    fun search(sequence: CharSequence?) {
        // A null sequence regroups everything and returns. An empty one regroups, then also
        // reaches filterContacts, where every contact matches, so the groups are built twice.
        if (Strings.isEmpty(sequence)) {
            resetContacts()
        }
        sequence ?: return
        filterContacts(sequence)
    }

    private fun resetContacts() {
        data?.apply {
            groupContacts(this)
        }
    }

    private fun filterContacts(sequence: CharSequence) {
        val list = data?.let { it ->
            val temp = ArrayList<Contacts>()
            it.forEach {
                val name1 = if (it.remarkName.isNotEmpty()) it.remarkName else it.name
                // Case-sensitive substring match on phone number or shown name.
                if (it.telephone.contains(sequence) || name1.contains(sequence)) {
                    temp.add(it)
                }
            }
            temp
        }
        list?.apply {
            groupContacts(this)
        }
    }

    private object TitleComparator: Comparator<ContactsGroup> {

        override fun compare(lhs: ContactsGroup, rhs: ContactsGroup): Int {
            // Char subtraction gives the code difference, so for 'A' and 'C' it returns -2. Titles
            // are the single characters set in groupContacts.
            return lhs.title!![0] - rhs.title!![0]
        }

    }

}
