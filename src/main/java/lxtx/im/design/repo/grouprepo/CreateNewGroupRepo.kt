/*
 * Covers group creation on the GroupApi client: upload sends a local image path and yields an
 * UploadImageResultModel, and sendCreateGroup submits the name, an optional icon path and the
 * member accounts.
 */
package lxtx.im.design.repo.grouprepo

import app.net.ELive
import app.net.toLive
import lib.chat.net.NetClients
import app.im.GroupApi
import lxtx.im.extensions.AmountFormatter
import lxtx.im.model.groupChat.CreateGroupResultMode
import lxtx.im.model.groupChat.UploadImageResultModel

class CreateNewGroupRepo {

    fun upload(path: String): ELive<UploadImageResultModel> {
        return NetClients.getInstance()[GroupApi::class]
                .uploadImage(path)
                .toLive()
    }


    /**
     * groupIconPath may be null and is passed to createGroup as given, so a group can be requested
     * without an icon.
     */
    fun sendCreateGroup(name: String, groupIconPath: String?, memberAccount: Array<String>): ELive<CreateGroupResultMode> {
        return NetClients.getInstance()[GroupApi::class].createGroup(name, groupIconPath, memberAccount).toLive()
    }


}
