/*
 * Wraps an account and token in an SDK LoginInfo and exposes its account, token and app key
 * through getters.
 */
package lib.yx.model

import com.netease.nimlib.sdk.auth.LoginInfo

class LoginResult(account: String, token: String) {

    private var loginInfo = LoginInfo(account, token)

    fun getAccount(): String {
        return loginInfo.account
    }

    fun getToken(): String {
        return loginInfo.token
    }

    fun getAppKey(): String {
        return loginInfo.appKey
    }
}
