/*
 * Requests invite info from UserApi2 and hands the live result to execute on the shared liveInvite
 * field.
 */
package lxtx.im.design.repo

import app.net.toLive
import lib.chat.net.NET
import app.live.ActionLive
import app.live.Live
import app.im.UserApi2
import lxtx.im.model.user.InviteInfo

class InviteRegisterRepo {

    val liveInvite = Live<InviteInfo>()

    fun inviteInfo(): ActionLive<InviteInfo> {
        return liveInvite.execute(
            NET.create(UserApi2::class).inviteInfo().toLive()
        )
    }
}
