/*
 * Declares the registration calls as annotated POST requests whose query fields come from the
 * method parameters, each returning an RxJava Observable typed to its reply model.
 */
package app.im

import android.os.Build

import eth.annotation.method.type.Post
import eth.annotation.param.Query

import io.reactivex.Observable

import lxtx.im.model.Register
import lxtx.im.model.User

interface RegisterApi {
    /**
     * deviceId defaults to "android" followed by the OS release string, so a device on release 13
     * sends android13 unless the caller passes a value.
     */
    @Post("api/v1/user/register")
    fun sendRegister(
        @Query("password") password: String?,
        @Query("telephone") telephone: String?,
        @Query("countryCode") countryCode: String?,
        @Query("captcha") captcha: String?,
        @Query("deviceId") deviceId: String = "android${Build.VERSION.RELEASE}"
    ): Observable<Register>

    /**
     * Returns a User model, unlike sendRegister, which returns a Register.
     */
    @Post("api/v1/user/register/info")
    fun uploadImage(
        @Query("fileStr") fileStr: String?,
        @Query("fileExtName") fileExtName: String?,
        @Query("name") name: String?
    ): Observable<User>
}
