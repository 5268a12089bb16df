/*
 * Declares account setting calls as annotated POST requests built from query parameters, each
 * returning an RxJava Observable. Three of them (updateUserInfo, updateName and setShowPhone)
 * share the user/setting/info path and differ only in which fields they send and whether they get
 * back a User or a Code.
 */
package app.im

import eth.annotation.method.type.Post
import eth.annotation.param.Query

import io.reactivex.Observable

import lib.chat.model.Code

import lxtx.im.model.User

interface SettingApi {
    /**
     * 更新个人的用户信息
     */
    @Post("api/v1/user/setting/info")
    fun updateUserInfo(
        @Query("fileStr") file: String?,
        @Query("fileExtName") name: String
    ): Observable<User>

    /**
     * Uses the same path as updateUserInfo but sends only name and gets back a Code instead of a
     * User.
     */
    @Post("api/v1/user/setting/info")
    fun updateName(@Query("name") name: String?): Observable<Code>

    @Post("api/v1/sms/update/password")
    fun updatePassword(
        @Query("newPassword") newPassword: String?,
        @Query("captcha") captcha: String?
    ): Observable<Code>

    @Post("api/v1/sms/send")
    fun getSMSCode(
        @Query("countryCode") countryCode: String?,
        @Query("telephone") telephone: String?, @Query("type") type: Int?
    ): Observable<Code>

    /**
     * Returns a User rather than a Code.
     */
    @Post("api/v1/sms/update/phone")
    fun updatePhone(
        @Query("newTelephone") newTelephone: String, @Query("newCountryCode") newCountryCode: String,
        @Query("captcha") captcha: String
    ): Observable<User>

    /**
     * Shares the setting/info path and sends only the showPhone flag.
     */
    @Post("api/v1/user/setting/info")
    fun setShowPhone(@Query("showPhone") showPhone: Boolean): Observable<Code>

    @Post("api/v1/user/languageSetting")
    fun changeLanguage(@Query("language") language: String): Observable<Code>
}
