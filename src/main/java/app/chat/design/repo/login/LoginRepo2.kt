/*
 * Runs login requests by phone code, password and PC token through net2-created UserApi calls,
 * each converted with toLive and executed on a Live field that callers can hold. Phone and
 * password logins share loginLive. loginPhone stores its country code, telephone and captcha so
 * that retry can rebuild the same request later. retry should follow a loginPhone call to resend
 * real values; otherwise it sends the fields' initial values.
 */
package app.chat.design.repo.login

import app.net.toLive
import lib.chat.model.Code
import lib.chat.net.net2
import app.live.ActionLive
import app.live.Live
import app.im.UserApi
import app.im.UserApi2
import lxtx.im.model.User
import lxtx.im.model.user.AuthenticationData

class LoginRepo {

    val loginLive = Live<User>()
    val liveAuthentication = Live<AuthenticationData>()
    val loginPCLive = Live<Code>()
    /**
     * Only loginPhone writes these; loginPwd leaves them alone, so a retry after a password login
     * still replays the last phone login.
     */
    private var countryCode: String? = ""
    private var telephone: String? = ""
    private var captcha: String? = ""

    fun loginPC(pcToken: String): ActionLive<Code> {
        val observable = net2.create(UserApi::class).loginPC(pcToken)
        return loginPCLive.execute(observable.toLive())
    }
    fun loginPhone(countryCode: String?, telephone: String?, captcha: String?): ActionLive<User> {
        this.countryCode = countryCode
        this.telephone = telephone
        this.captcha = captcha
        return loginLive.execute(
            net2.create(UserApi::class).loginPhone(
                countryCode,
                telephone,
                captcha
            ).toLive()
        )
    }

    fun loginPwd(telephone: String?, pwd: String?, countryCode: String?): ActionLive<User> {
        return loginLive.execute(
            net2.create(UserApi::class).loginPwd(
                telephone, pwd, countryCode
            ).toLive()
        )
    }
    fun openSecretAuthentication(
        appId: String?,
        responseType: String?,
        scope: String?
    ): ActionLive<AuthenticationData> {
        // Sent with the request as milliseconds since the epoch.
        val timestamp = System.currentTimeMillis()
        val observable = net2.create(UserApi2::class)
            .openSecretAuthentication(appId, responseType, scope, timestamp)
        return liveAuthentication.execute(observable.toLive())
    }

    fun retry(): ActionLive<User>{
        val retryLive = loginLive.retry()
        // Retries the last phone login
        retryLive.setTask {
            net2.create(UserApi::class).loginPhone(countryCode, telephone, captcha).toLive()
        }
            .reset(3, 2000, 1000)
            .execute()
        return retryLive
    }
}
