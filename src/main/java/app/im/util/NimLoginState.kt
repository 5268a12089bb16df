/*
 * A serializable record of one login state change; statusDes turns the numeric code into the SDK's
 * state name.
 */
package app.im.util

import com.netease.nimlib.sdk.StatusCode
import java.io.Serializable

/**
 * One change of the IM login state, as kept in the history: the state code, the account and when
 * it happened.
 */
class NimLoginState : Serializable {
    var code: Int = 0
    var account: String = ""
    var time: String = ""

    /** The name of the IM SDK's state with this code, e.g. "LOGINED" for 6; the bare code if none. */
    val statusDes: String
        get() = StatusCode.values().firstOrNull { it.value == code }?.name ?: code.toString()

    private companion object {
        // A fixed serialVersionUID keeps stored records readable after compatible changes to the
        // class.
        private const val serialVersionUID = 1L
    }
}
