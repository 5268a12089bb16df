/*
 * Fetches the user configuration. In the callback passed to observable, it copies freePay into the
 * current User, marks it as queried and persists the user via SpUser. Invoking the object starts
 * the same fetch.
 */
package lxtx.im.service

import app.net.ELive
import app.net.toLive
import lib.chat.net.NET2
import app.im.CommonApi
import lxtx.im.facade.SpUser
import lxtx.im.model.User
import lxtx.im.model.UserConfig

object UserConfigSource : Function0<ELive<UserConfig>> {
    override fun invoke(): ELive<UserConfig> {
        return getUserConfig()
    }

    fun getUserConfig(): ELive<UserConfig> {
        return NET2.create(CommonApi::class).userConfig()
                .toLive()
                .observable {
                    User.get().freePay = it.freePay
                    User.get().hasQueryFreePay = true
                    SpUser.updateUser(User.get())
                }
    }
}
