/*
 * Contract for looking up users by account and for reading, tokenising and clearing the current
 * user.
 */
package login.export

import login.export.model.UserEssentialInfo
import login.export.model.UserModel

interface LoginService {

    fun getUser(owner: Any?, account: String?, block: ((UserEssentialInfo) -> Unit)?)

    val user: UserModel

    fun getUserToken(): String

    fun clearUser()
}
