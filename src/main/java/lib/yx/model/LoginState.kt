/*
 * Wraps an SDK StatusCode, exposing its integer value and whether it rules out automatic login.
 */
package lib.yx.model

import com.netease.nimlib.sdk.StatusCode

class LoginState(private val statusCode: StatusCode) {
    val statusValue: Int
        get() = statusCode.value
    fun wontAutoLogin() = statusCode.wontAutoLogin()
}
