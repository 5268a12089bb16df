/*
 * Sends a group rename through the GroupApi client with the given message and new name, returning
 * the Code as an ELive.
 */
package lxtx.im.design.repo.grouprepo

import app.net.ELive
import app.net.toLive
import lib.chat.model.Code
import lib.chat.net.NetClients
import app.im.GroupApi

class GroupReNameRepo {
    fun sendRename(message : String ,name : String): ELive<Code> {
        return NetClients.getInstance()[GroupApi::class].renameGroup(message, name).toLive()
    }
}
