/*
 * Ends the NIM session through AuthService.logout; no other app state is touched here.
 */
package lib.yx

import android.content.Context
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService

object YxManager {
    /**
     * Logs out of NIM; [context] is the screen that asked.
     */
    fun logout(context: Context) {
        NIMClient.getService(AuthService::class.java).logout()
    }
}
