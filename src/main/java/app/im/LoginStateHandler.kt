/*
 * Receives IM login states from the monitor set up in App and saves each status value.
 */
package app.im

import lib.yx.model.LoginState
import app.im.util.NimLoginStateUtil

object LoginStateHandler {
    fun handleLoginState(it: LoginState) {
        NimLoginStateUtil.saveLoginStateList(it.statusValue)
    }
}
