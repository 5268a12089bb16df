/*
 * Sends group talk exit requests through NET2's GroupTalkApi and publishes each result on one
 * private Live.
 */
package lxtx.im.design.repo.grouprepo

import app.im.GroupTalkApi
import app.live.ActionLive
import app.live.Live
import app.net.toLive
import lib.chat.model.Code
import lib.chat.net.NET2

/**
 * The user's place in a group talk channel on the server.
 */
class CredentialRepository {

    private val liveLeave = Live<Code>()

    /**
     * Leaves the talk channel of the group; the request is sent at once.
     */
    fun leaveTalk(groupId: String, channelId: String): ActionLive<Code> {
        // Each call starts a new request, so calling twice sends two exits.
        return liveLeave.execute(NET2[GroupTalkApi::class].exit(groupId, channelId).toLive())
    }

    /**
     * Takes over a talk that was left without hanging up (the app was killed), so the server no
     * longer counts the user in that channel.
     */
    fun save(targetId: String, channelId: String) {
        // Sends the same exit request, with targetId as the group id, and drops the returned
        // ActionLive.
        leaveTalk(targetId, channelId)
    }
}
