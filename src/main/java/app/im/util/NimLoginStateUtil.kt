/*
 * Keeps a persisted log of login state codes in SpApp under a single key. Each entry is stamped
 * with the current account and the formatted server time.
 */
package app.im.util

import lxtx.im.model.User
import lxtx.im.service.CommonServiceCreator
import lib.chat.model.Time
import lib.chat.sp.SpApp
import vector.ext.isNull
import vector.util.TimeUtil
import vector.AppGlobals

object NimLoginStateUtil {
    private const val NIM_LOGIN_STATE = "nim_login_state"
    var imLoginSuccessTime = 0L

    fun saveLoginStateList(code: Int) {
        // Code 6 also stores the server time in imLoginSuccessTime and triggers the service
        // request before the entry is logged.
        if (code == 6) {
            imLoginSuccessTime = Time.getServiceTime()
            CommonServiceCreator.create(1).get(AppGlobals.appContext)
        }
        // The whole list is read, appended to and saved back, so it grows by one entry per call
        // with no cap.
        val loginState: MutableList<NimLoginState> = getLoginStateList()
        val state = NimLoginState()
        state.code = code
        state.account = User.get().account
        state.time = TimeUtil.format(Time.getServiceTime(), "yyyy-MM-dd HH:mm:ss")
        loginState.add(state)
        SpApp.saveObject(NIM_LOGIN_STATE, loginState)
    }

    fun getLoginStateList(): MutableList<NimLoginState> {
        val obj = SpApp.getObject(NIM_LOGIN_STATE)
        // A missing stored object yields a new empty list.
        return if (obj.isNull) {
            mutableListOf()
        } else SpApp.getObject(NIM_LOGIN_STATE) as MutableList<NimLoginState>
    }
}
