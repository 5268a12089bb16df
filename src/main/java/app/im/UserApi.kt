/*
 * Phone logins take a country code and number with either a password or an SMS captcha. The login,
 * password-reset and logout calls are POSTs that answer with a User or a Code. loginPC confirms a
 * desktop session from a scanned token, bindInviteFriend returns the friend as Contacts, and the
 * config reads use the same endpoints as CommonApi.
 */
package app.im

import eth.annotation.method.Customizes
import eth.annotation.method.Map
import eth.annotation.method.type.Post
import eth.annotation.param.Header
import eth.annotation.param.Query
import io.reactivex.Observable
import lib.chat.model.Code
import lxtx.im.model.Contacts
import lxtx.im.model.GlobalConfig
import lxtx.im.model.User
import lxtx.im.model.UserConfig

/**
 * 用户登录与账号接口. Logins and forgetPwd answer with the logged-in User. bindInvite sends the
 * already encrypted invite text unencrypted (invite=false) with its signature in the Sign header,
 * like InviteApi.
 */
interface UserApi {

    /**
     * 手机号+密码登录
     */
    @Post("api/v1/user/login")
    fun loginPwd(
        @Query("telephone") telephone: String?,
        @Query("password") pwd: String?,
        @Query("countryCode") countryCode: String?
    ): Observable<User>

    /**
     * 手机号+短信验证码登录
     */
    @Post("api/v1/user/login/sms")
    fun loginPhone(
        @Query("countryCode") countryCode: String?,
        @Query("telephone") telephone: String?,
        @Query("captcha") captcha: String?
    ): Observable<User>

    /**
     * 扫码确认PC端登录
     */
    @Post("api/v1/user/login/pc")
    fun loginPC(@Query("pcToken") pcToken: String): Observable<Code>

    /**
     * 忘记登录密码
     */
    @Post("api/v1/user/password/forget")
    fun forgetPwd(
        @Query("password") accountPwd: String?,
        @Query("telephone") phone: String?,
        @Query("countryCode") countryCode: String?,
        @Query("captcha") smsCode: String?
    ): Observable<User>

    /**
     * 退出登录; the token is passed because local user data is already cleared
     */
    @Post("api/v1/user/logout")
    fun exit(@Query("token") token: String): Observable<Code>

    /**
     * 邀请注册的好友, returned as a contact to store
     */
    @Post("api/v1/user/invite/friend")
    fun bindInviteFriend(@Query("friendAccount") friendAccount: String): Observable<Contacts>

    /**
     * 绑定邀请关系
     */
    @Customizes(Map("invite", "false"))
    @Post("api/v1/user/invite/bind")
    fun bindInvite(@Query("param") param: String, @Header("Sign") sign: String): Observable<Code>

    /**
     * Uses the same endpoint and reply model as CommonApi.globalConfig, so either interface can
     * load the global config.
     */
    @Post("api/v1/config/global")
    fun getGlobalConfig(): Observable<GlobalConfig>

    /**
     * Uses the same endpoint and reply model as CommonApi.userConfig.
     */
    @Post("api/v1/config/user")
    fun getUserConfig(): Observable<UserConfig>
}
