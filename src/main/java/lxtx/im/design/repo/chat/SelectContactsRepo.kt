/*
 * Loads friends from ContactsApi, maps the reply to a Contacts list, and runs it through the
 * repo's held Live.
 */
package lxtx.im.design.repo.chat

import app.net.toLive
import lib.chat.model.mapList
import lib.chat.net.NET
import app.live.ActionLive
import app.live.Live
import app.im.ContactsApi
import lxtx.im.model.Contacts

class SelectContactsRepo {
    /**
     * The property and the method share the name friendList, and Kotlin tells them apart by call
     * syntax.
     */
    val friendList = Live<List<Contacts>>()

    fun friendList(): ActionLive<List<Contacts>> {
        return friendList.execute(NET.create(ContactsApi::class).friendList().mapList().toLive())
    }
}
