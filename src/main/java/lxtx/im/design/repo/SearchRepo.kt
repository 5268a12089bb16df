/*
 * Searches contacts by telephone through MobileContactApi, passing the response through mapList
 * into Contacts before returning it as an ELive.
 */
package lxtx.im.design.repo

import app.net.ELive
import app.net.toLive
import lib.chat.model.mapList
import lib.chat.net.NetClients
import app.im.MobileContactApi
import lxtx.im.model.Contacts

class SearchRepo {

    fun search(telephone: String): ELive<List<Contacts>> {
        return NetClients.getNET2()
            .create(MobileContactApi::class)
            .search(telephone).mapList()
            .toLive()

    }
}
