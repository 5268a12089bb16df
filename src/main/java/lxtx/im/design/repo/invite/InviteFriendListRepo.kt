/*
 * Pages come from UserApi2 on the NET client; page and size go through unchanged.
 */
package lxtx.im.design.repo.invite

import app.im.UserApi2
import app.live.ActionLive
import app.live.Live
import app.net.toLive
import lib.chat.model.mapList
import lib.chat.net.NET
import lxtx.im.model.user.InviteFriendList

/** The users who registered with my invite code, a page at a time. */
class InviteFriendListRepo {

    /** Each loaded page, for the list to add. */
    val liveInviteList = Live<List<InviteFriendList.InviteFriend>>()

    fun getInviteFriends(page: Int, size: Int): ActionLive<List<InviteFriendList.InviteFriend>> {
        // Each page overwrites liveInviteList's value, so it holds the latest page rather than the
        // accumulated list.
        return liveInviteList.execute(
            NET.create(UserApi2::class).inviteFriendList(page, size).mapList().toLive()
        )
    }
}
