/*
 * Submits a registration with account password, phone, country code and SMS code through
 * RegisterApi.sendRegister, runs the converted call on the register Live, and returns its
 * ActionLive.
 */
package app.chat.design.repo.login

import app.net.toLive
import lib.chat.net.net2
import app.live.ActionLive
import app.live.Live
import app.im.RegisterApi
import lxtx.im.model.Register

class RegisterRepo {
    val register = Live<Register>()
    fun register(
        accountPwd: String?,
        phone: String?, countryCode: String?, smsCode: String?
    ): ActionLive<Register> {
        return register.execute(
            net2.create(RegisterApi::class).sendRegister(
                accountPwd,
                phone, countryCode, smsCode
            ).toLive()
        )
    }
}
