/*
 * Binds an invite code with a remark by sending both to the invite service's bind endpoint and
 * returning the reply as an ELive of Code.
 */
package lxtx.im.service

import app.net.ELive
import app.net.toLive
import lib.chat.Constants
import lib.chat.model.Code
import lib.chat.net.NetClients
import app.im.InviteApi

class BindInviteCodeCall(
    private val code: String,
    private val remark: String
) {
    fun bindInviteCode(): ELive<Code> {
        // The URL is Constants.INVITE followed by the bind path.
        return NetClients.NET2.create(InviteApi::class).inviteCode(
            "${Constants.INVITE}api/invite-code/bind",
            code,
            remark
        ).toLive()
    }
}
