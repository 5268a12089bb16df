/*
 * Builds the intent that asks the system installer to install a downloaded apk file.
 */
package app.im.util

import android.content.Intent
import android.net.Uri
import java.io.File

/**
 * Hands a downloaded apk to the system installer. The uri is a plain file uri: App.onCreate
 * relaxes the file-uri check on Android 7 and later, and the app declares no FileProvider.
 */
object InstallUtil {

    private const val APK_TYPE = "application/vnd.android.package-archive"

    /** An intent that opens the installer for file; usable from a service or a notification. */
    fun installIntent(file: File): Intent {
        // NEW_TASK lets a non-activity context start it, and the read grant travels with the file
        // uri.
        return Intent(Intent.ACTION_VIEW)
            .setDataAndType(Uri.fromFile(file), APK_TYPE)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}
