/*
 * Loads contacts from the forward-contacts repository, keeps the full list, and shows it as groups
 * keyed by the first pinyin letter of each contact's remark or, when the remark is empty, its
 * name. Searching rebuilds the groups from that kept list, either whole or filtered by phone or
 * display name, so nothing shows until setData's callback has stored the list. A tapped contact is
 * posted to live, and liveExpandGroup is set to true after each rebuild.
 */
package lxtx.im.design.viewModel.chat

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
import java.util.Collections
import java.util.Comparator

class SelectIdCardViewModel :
    GroupListViewModelEx<ContactsGroup, Contacts, ForwardContactsAdapter>() {

    val liveExpandGroup = Live<Boolean>()
    val live = Live<Contacts>()
    var from = 1
    /**
     * Holds the unfiltered list, so every search starts again from all contacts.
     */
    private var data: List<Contacts>? = null

    private val repo = ForwardContactsRepo()

    override fun onChildClick(
        v: View?,
        groupPosition: Int,
        childPosition: Int
    ): Boolean {
        // A null child leaves live unchanged; the click is reported as handled either way.
        live.value = getGroupChild(groupPosition, childPosition) ?: return true
        return true
    }

    fun setData() {
        repo.getData { data ->
            this@SelectIdCardViewModel.data = data
            groupContacts(data)
        }
    }

    private fun groupContacts(data: List<Contacts>) {
        adapter.clear()
        val groupData = MapList<Char, ContactsGroup>()
        val size = data.size
        for (i in 0 until size) {
            val contacts = data[i]
            val remark = contacts.remarkName
            val name =
                if (remark.isNotEmpty()) remark else contacts.name
            val firstWord = CharacterParser.getFirstPinYinChar(name)

            // A group is created and registered the first time its letter appears.
            val groupContacts = groupData[firstWord] ?: ContactsGroup().apply {
                title = firstWord.toString()
                groupData.put(firstWord, this)
            }
            groupContacts.addChild(contacts)
        }

        // Orders groups by the code of the title's first character, e.g. 'A' (65) before 'C' (67).
        Collections.sort(groupData, TitleComparator)
        // Move the '#' group to the end
        groupData['#']?.also {
            groupData.remove('#')
            groupData.put('#', it)
        }

        addAll2(groupData)

        liveExpandGroup.value = true
        invalidate()
    }

    fun searchText(key: CharSequence?) {
        if (Strings.isEmpty(key)) {
            refreshGroups()
        }

        // A non-null empty key goes on to filterContacts after the full regroup above.
        key ?: return

        filterContacts(key)
    }

    private fun refreshGroups() {
        data ?: return

        groupContacts(data!!)
    }

    private fun filterContacts(text: CharSequence) {
        data ?: return
        val filterDataList = arrayListOf<Contacts>()

        for (contacts in data!!) {
            val remark = contacts.remarkName

            val name = contacts.name

            val information = if (remark.isNotEmpty()) remark else name
            // Keeps a contact if the text occurs in its telephone or in its remark-or-name,
            // matched case-sensitively.
            if (!contacts.telephone.contains(text) && !information.contains(text)) {
                continue
            }

            filterDataList.add(contacts)
        }

        groupContacts(filterDataList)
    }

    /**
     * A-Z sort
     */
    private object TitleComparator : Comparator<ContactsGroup> {

        override fun compare(lhs: ContactsGroup, rhs: ContactsGroup): Int {
            return compareTitles(lhs, rhs)
        }

        private fun compareTitles(lhs: ContactsGroup, rhs: ContactsGroup): Int {
            return lhs.title[0].code - rhs.title[0].code
        }
    }
}
