/*
 * Checks the draw-over-other-apps permission by asking AppOpsManager, through reflection, whether
 * that app op is allowed for this package.
 */
package com.quatara.requester.appops

import android.annotation.TargetApi
import android.app.AppOpsManager
import android.content.Context
import android.os.Binder
import android.os.Build
import android.util.Log
import java.lang.reflect.Method

open class AppOpsRequester : DefaultRequester() {
    private val tag = "EMUIRequester"
    override fun hasAlertWindowPermission(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= 19) {
            // 24 is the app op for drawing over other apps (system alert window)
            checkOp(context, 24)
        } else {
            // Before API 19 there is no app-ops check, so the permission is treated as granted.
            true
        }
    }

    @TargetApi(19)
    private fun checkOp(context: Context, op: Int): Boolean {
        if (Build.VERSION.SDK_INT >= 19) {
            val manager = context.getSystemService("appops") as AppOpsManager
            return try {
                // checkOp(int, int, String) is looked up reflectively. Any failure in the lookup
                // or in invoke is logged and reported as not granted.
                val method: Method = AppOpsManager::class.java.getDeclaredMethod(
                    "checkOp",
                    Integer.TYPE,
                    Integer.TYPE,
                    String::class.java
                )
                val mode = method.invoke(manager, op, Binder.getCallingUid(), context.packageName)
                // Only a returned Int equal to MODE_ALLOWED counts as granted. Ignored, errored or
                // default modes all yield false.
                mode is Int && mode == AppOpsManager.MODE_ALLOWED

            } catch (e: Exception) {
                Log.e(tag, Log.getStackTraceString(e))
                false
            }
        } else {
            Log.e(tag, "Below API 19 cannot invoke!")
        }
        return false
    }
}
