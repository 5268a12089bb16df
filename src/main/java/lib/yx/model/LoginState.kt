package lib.yx.model

import com.netease.nimlib.sdk.StatusCode

/**
 * Both calls read the wrapped StatusCode; nothing is cached here.
 */
class LoginState(private val statusCode: StatusCode) {
    fun getStatusValue() = statusCode.value
    fun wontAutoLogin() = statusCode.wontAutoLogin()
}
