/*
 * Uploads user info through SettingApi.updateUserInfo with a nullable path and a suffix, returning
 * the updated User as an ELive.
 */
package lxtx.im.design.repo

import app.net.ELive
import app.net.toLive
import lib.chat.net.NetClients
import app.im.SettingApi
import lxtx.im.model.User

class UserInfoRepo {

    fun upload(path: String?, suffix: String): ELive<User> {
        return NetClients.getNET2().create(SettingApi::class)
            .updateUserInfo(path, suffix).toLive()
    }


}
