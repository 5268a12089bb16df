/*
 * Sends a password-reset request through the UserApi created from net2, converts the call with
 * toLive, and runs it on forgetPwdLive, returning that ActionLive to the caller.
 */
package app.chat.design.repo.login

import app.net.toLive
import lib.chat.net.net2
import app.live.ActionLive
import app.live.Live
import app.im.UserApi
import lxtx.im.model.User

class ForgetPwdRepo {
    val forgetPwdLive = Live<User>()
    fun forgetPwd(
        accountPwd: String?,
        phone: String?, countryCode: String?, smsCode: String?
    ): ActionLive<User> {
        return forgetPwdLive.execute(
            net2.create(UserApi::class).forgetPwd(
                accountPwd,
                phone, countryCode, smsCode
            ).toLive()
        )
    }

}
