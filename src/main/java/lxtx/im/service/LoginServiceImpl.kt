/*
 * Answers the login module from the app's own User and SpUser storage.
 */
package lxtx.im.service

import login.export.LoginService
import login.export.model.UserEssentialInfo
import login.export.model.UserModel
import lxtx.im.facade.SpUser
import lxtx.im.model.User

/**
 * The service the router registers as "/login/service": the signed-in user, and the token every
 * request carries in its access-token header.
 */
class LoginServiceImpl : LoginService {

    /** Only the signed-in user is known here; for another account just the account comes back. */
    override fun getUser(owner: Any?, account: String?, block: ((UserEssentialInfo) -> Unit)?) {
        val me = User.get()
        // Runs synchronously on the caller's thread; when block is null, the info is never built.
        block?.invoke(UserEssentialInfo().also {
            it.account = account
            // A null account matches only when the signed-in account is null too. Otherwise name
            // and avatar stay at the UserEssentialInfo defaults, and a missing avatar URL becomes
            // empty.
            if (account == me.account) {
                it.name = me.name
                it.avatarUrl = me.userAvatarUrl.orEmpty()
            }
        })
    }

    override val user: UserModel
        get() = User.get()

    /**
     * The token is read from SpUser on every call and is not cached here.
     */
    override fun getUserToken(): String = SpUser.getToken()

    override fun clearUser() = User.clear()
}
