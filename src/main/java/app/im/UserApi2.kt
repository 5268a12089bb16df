/*
 * Declares the user-profile calls of the HTTP client as methods that return an Observable. Most
 * annotations name a POST path under api/v1/user/, and each @Query argument becomes a request
 * parameter of that name, while getUrl downloads from a full URL instead. Calls that only report
 * success yield a Code, and the others yield a model or a SingleList. authenticate and
 * merchantAuthenticate send the same nine fields to different paths, and their matching info calls
 * both answer with MerchantInfo.
 */
package app.im

import eth.annotation.method.type.Download
import eth.annotation.method.type.Post
import eth.annotation.param.Query
import eth.annotation.param.Url
import io.reactivex.Observable
import lib.chat.model.Code
import lib.chat.model.SingleList
import lib.chat.net.DownloadResult
import lxtx.im.model.Accepted
import lxtx.im.model.Contacts
import lxtx.im.model.PasswordSettingInfo
import lxtx.im.model.UserAvatar
import lxtx.im.model.setting.MerchantInfo
import lxtx.im.model.user.AuthenticationData
import lxtx.im.model.user.InviteFriendList
import lxtx.im.model.user.InviteInfo

/**
 * 用户资料、实名认证与开放平台接口. getUserAvatars and fetchUserAvatars are one endpoint, and so are
 * getUserInfo and fetchUser. The three image arguments of authenticate are server paths of files
 * uploaded before.
 */
interface UserApi2 {

    /**
     * 用户信息, as a contact to store locally
     */
    @Post("api/v1/user/info")
    fun getUserInfo(@Query("account") account: String): Observable<Contacts>

    /**
     * Uses the same path, query key and Contacts result as getUserInfo, so a change to one must be
     * copied to the other to keep them alike.
     */
    @Post("api/v1/user/info")
    fun fetchUser(@Query("account") account: String): Observable<Contacts>

    /**
     * 批量获取用户头像
     */
    @Post("api/v1/user/avatars")
    fun getUserAvatars(@Query("accounts") accounts: List<String>): Observable<SingleList<UserAvatar>>

    /**
     * Mirrors getUserAvatars: the whole accounts list goes out as the accounts query value in a
     * single call.
     */
    @Post("api/v1/user/avatars")
    fun fetchUserAvatars(@Query("accounts") accounts: List<String>): Observable<SingleList<UserAvatar>>

    /**
     * 个人名片二维码地址
     */
    @Post("api/v1/user/card")
    fun getCarUrl(@Query("account") account: String): Observable<Accepted>

    @Download
    fun getUrl(@Url url: String): Observable<DownloadResult>

    /**
     * 邀请信息
     */
    @Post("api/v1/user/invite/info")
    fun inviteInfo(): Observable<InviteInfo>

    /**
     * 我邀请注册的好友, paged
     */
    @Post("api/v1/user/invite/list")
    fun inviteFriendList(@Query("current") current: Int, @Query("size") size: Int): Observable<SingleList<InviteFriendList.InviteFriend>>

    /**
     * 是否设置了支付密码
     */
    @Post("api/v1/user/password/info")
    fun isSetPasswordOrNot(): Observable<PasswordSettingInfo>

    /**
     * 新消息提示音
     */
    @Post("api/v1/user/sound/set")
    fun changeSound(@Query("type") type: Int, @Query("name") name: Int?): Observable<Code>

    /**
     * 实名认证
     * @param type 证件类型, 0 身份证
     */
    @Post("api/v1/user/authenticate")
    fun authenticate(
        @Query("familyName") familyName: String?,
        @Query("name") name: String?,
        @Query("sex") sex: Int?,
        @Query("countryCode") countryCode: String?,
        @Query("id") id: String?,
        @Query("frontUrl") frontUrl: String?,
        @Query("reverseUrl") reverseUrl: String?,
        @Query("signUrl") signUrl: String?,
        @Query("type") type: Int
    ): Observable<Code>

    /**
     * Returns MerchantInfo, the same type that merchantAuthenticateInfo returns, though it reads
     * the personal authentication record.
     */
    @Post("api/v1/user/authenticate/info")
    fun authenticateInfo(): Observable<MerchantInfo>

    /**
     * 商家认证, same fields as authenticate
     */
    @Post("api/v1/user/merchant/authenticate")
    fun merchantAuthenticate(
        @Query("familyName") familyName: String?,
        @Query("name") name: String?,
        @Query("sex") sex: Int?,
        @Query("countryCode") countryCode: String?,
        @Query("id") id: String?,
        @Query("frontUrl") frontUrl: String?,
        @Query("reverseUrl") reverseUrl: String?,
        @Query("signUrl") signUrl: String?,
        @Query("type") type: Int
    ): Observable<Code>

    /**
     * Takes no arguments and is the merchant counterpart of authenticateInfo, sharing its
     * MerchantInfo result type.
     */
    @Post("api/v1/user/merchant/authenticate/info")
    fun merchantAuthenticateInfo(): Observable<MerchantInfo>

    /**
     * 第三方应用授权
     * @param timestamp 毫秒
     */
    @Post("api/v1/user/open/authorize")
    fun openSecretAuthentication(
        @Query("appId") appId: String?,
        @Query("responseType") responseType: String?,
        @Query("scope") scope: String?,
        @Query("timestamp") timestamp: Long
    ): Observable<AuthenticationData>
}
