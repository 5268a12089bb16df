/*
 * Tells the app's main process apart from its other processes by comparing process names.
 */
package vector.ext

import android.app.ActivityManager
import android.content.Context
import android.os.Process

/**
 * True in the app's main process, whose name is the package name. If the process list cannot
 * be read, the process counts as main.
 */
fun isMainProcess(context: Context): Boolean {
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return true
    val pid = Process.myPid()
    val name = manager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName ?: return true
    // Other processes of the app are named like package:remote, so they fail this test.
    return name == context.packageName
}
