/*
 * Sends a rename request through GroupApi2, passing a possibly null name on unchanged, and returns
 * the Code reply as an ELive.
 */
package lxtx.im.design.repo.chat

import app.net.ELive
import app.net.toLive
import lib.chat.model.Code
import lib.chat.net.NET
import app.im.GroupApi2

class ModifyRemarkReo {

    fun sendModifyRename(messge: String, name: String?): ELive<Code> {
        return NET.create(GroupApi2::class)
            .sendModifyRename(messge, name).toLive()
    }
}
