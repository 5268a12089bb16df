/*
 * Drives the phone contacts page. initialize checks READ_CONTACTS and either loads the address
 * book or raises the permission event. The loaded numbers are published through mobileContacts.
 * queryFriends takes such a list, looks all numbers up in one search and drops the own account. It
 * publishes the users found and rebuilds the registered and invite sections in the adapter.
 * Tapping an unregistered contact publishes its number for an SMS invite.
 */
package lxtx.im.design.viewModel.contacts

import android.Manifest
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat
import android.view.View
import app.im.util.ContactsUtil
import app.live.Live
import app.live.execute
import app.net.ELive
import lxtx.im.app.R
import lxtx.im.design.repo.SearchRepo
import lxtx.im.design.ui.adapter.contacts.MobileContactAdapter
import lxtx.im.model.Contacts
import lxtx.im.model.MobileContactFriend
import lxtx.im.model.User
import vector.AppGlobals
import vector.design.viewModel.GroupListViewModelEx
import vector.util.Res

/**
 * The phone-contacts tab: reads the address book, asks the backend which numbers belong to users,
 * and lists those users apart from the contacts to invite by SMS.
 */
class MobileContactViewModel : GroupListViewModelEx<MobileContactGroup, MobileContactItem, MobileContactAdapter>() {

    private val repo = SearchRepo()

    private val permission = Live<Boolean>()
    private val contacts = Live<List<MobileContactFriend>>()
    private val friends = Live<List<Contacts>>()
    private val groups = Live<List<MobileContactGroup>>()
    private val expand = Live<Boolean>()
    private val sms = Live<String>()

    /** The contacts permission is missing; the page asks for it or shows its hint. */
    fun permissionEvent(): Live<Boolean> = permission

    /** The numbers read from the address book. */
    fun mobileContacts(): Live<List<MobileContactFriend>> = contacts

    /** The users found among them. */
    fun mobileFriends(): Live<List<Contacts>> = friends

    /** The sections shown, after each lookup. */
    fun groupData(): Live<List<MobileContactGroup>> = groups

    /**
     * Set to true after each rebuild so the page expands the sections.
     */
    fun expandGroup(): Live<Boolean> = expand

    /** A number to invite by SMS. */
    fun smsTarget(): Live<String> = sms

    /**
     * Loads the address book when the permission is granted, else reports that it is missing.
     */
    fun initialize() {
        val granted = ContextCompat.checkSelfPermission(AppGlobals.getAppContext(), Manifest.permission.READ_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED
        if (granted) loadMobileContacts() else permission.value = true
    }

    fun loadMobileContacts() {
        // A failed read is ignored, so contacts keeps its previous list.
        ContactsUtil.mobileContacts().execute(onError = {}) { list ->
            // One entry per number; numbers listed twice are looked up once.
            contacts.value = list.filter { it.telephone.isNotEmpty() }.distinctBy { it.telephone }
        }
    }

    /**
     * Looks the numbers up in one request (comma-separated) and rebuilds the two sections.
     */
    fun queryFriends(phoneList: MutableList<MobileContactFriend>): ELive<List<Contacts>> {
        // Example: numbers 111 and 222 go out as the single keyword "111,222".
        val telephones = phoneList.joinToString(",") { it.telephone }
        // A failed lookup is dropped silently, so friends and the sections keep their previous
        // state.
        return repo.search(telephones).execute(onError = {}) { users ->
            val me = User.get().account
            val found = users.filter { it.friendAccount != me }
            friends.value = found
            showGroups(phoneList, found)
        }
    }

    /**
     * Every number lands in exactly one section. A section with no children is left out, so an
     * address book with only registered numbers shows one section.
     */
    private fun showGroups(phoneList: List<MobileContactFriend>, users: List<Contacts>) {
        val registered = MobileContactGroup(true).apply { title = Res.getString2(R.string.contacts_mobile_registered) }
        val invite = MobileContactGroup(false).apply { title = Res.getString2(R.string.contacts_mobile_invite) }
        for (phone in phoneList) {
            // A number counts as registered when it ends with a user's stored telephone, so a
            // prefixed number still matches: "008612345" matches a user stored as "12345". The
            // first such user wins, and users with no telephone never match.
            val user = users.firstOrNull { it.telephone.isNotEmpty() && phone.telephone.endsWith(it.telephone) }
            if (user != null) registered.addChild(MobileContactItem(phone, user))
            else invite.addChild(MobileContactItem(phone, null))
        }
        val list = listOf(registered, invite).filter { it.children.isNotEmpty() }
        adapter.removeAll()
        addAll(list)
        invalidate()
        groups.value = list
        expand.value = true
    }

    /**
     * Always consumes the click, also for a position with no item.
     */
    override fun onChildClick(view: View?, groupPosition: Int, childPosition: Int): Boolean {
        val item = getGroupChild(groupPosition, childPosition) ?: return true
        // Only contacts that do not use the app react: they are invited by SMS.
        if (item.user == null) sms.value = item.phone.telephone
        return true
    }
}
