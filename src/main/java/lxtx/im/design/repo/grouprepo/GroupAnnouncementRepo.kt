/*
 * Posts a group announcement through GroupApi. picture may be null and goes through unchanged,
 * like groupId and content.
 */
package lxtx.im.design.repo.grouprepo

import app.im.GroupApi
import app.net.ELive
import app.net.toLive
import lib.chat.model.Code
import lib.chat.net.NetClients

/**
 * Holds no state; each call sends one request and returns its own ELive.
 */
class GroupAnnouncementRepo {

    fun issue(groupId: String, content: String, picture: String?): ELive<Code> {
        return NetClients.getInstance()[GroupApi::class].issueAnnouncement(groupId, content, picture).toLive()
    }
}
