/*
 * Fetches the friend request list from ContactsApi, maps the reply to a Contacts list with
 * mapList, and exposes it as an ELive.
 */
package lxtx.im.design.repo.contacts

import app.net.ELive
import app.net.toLive
import lib.chat.model.mapList
import lib.chat.net.NET
import app.im.ContactsApi
import lxtx.im.model.Contacts

class NewFriendListRepo {

    fun friendReqList(): ELive<List<Contacts>> {
        return NET.create(ContactsApi::class).friendReqList().mapList().toLive()
    }

}
