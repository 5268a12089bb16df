/*
 * One request, built on the NET2 client: the name is passed unchanged, null included, to
 * SettingApi.updateName.
 */
package lxtx.im.design.repo

import app.net.ELive
import app.net.toLive
import lib.chat.model.Code
import lib.chat.net.NetClients
import app.im.SettingApi

class NickNameRepo {

    /**
     * The request is built but not started; the caller loads it.
     */
    fun updateUserName(name: String?): ELive<Code> {
        return NetClients.getNET2().create(SettingApi::class)
            .updateName(name).toLive()
    }
}
