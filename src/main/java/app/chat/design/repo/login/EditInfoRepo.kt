/*
 * Puts the profile upload of RegisterApi behind a repository: it creates the API through net2 on
 * each call and hands every result to one shared live.
 */
package app.chat.design.repo.login

import app.im.RegisterApi
import app.live.ActionLive
import app.live.Live
import app.net.toLive
import lib.chat.net.net2
import lxtx.im.model.User

/**
 * Sends the profile (avatar and nickname) filled in after registering or logging in; each reply
 * goes to the login live.
 */
class EditInfoRepo {

    private val loginLive = Live<User>()

    fun getLoginLive(): Live<User> = loginLive

    /**
     * fileStr is the avatar as Base64 and fileExtName its extension; either may be null when no
     * avatar was picked.
     */
    fun loginPhone(fileStr: String?, fileExtName: String?, name: String?): ActionLive<User> {
        // Every call reuses the one loginLive, so the live returned by getLoginLive is the same
        // object whichever call produced the reply.
        return loginLive.execute(
            net2.create(RegisterApi::class).uploadImage(fileStr, fileExtName, name).toLive()
        )
    }
}
