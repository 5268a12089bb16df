/*
 * Builds a view intent for a local file, with a MIME type taken from the name's extension.
 */
package app.im.util

import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File

/**
 * Intents that hand a local file to another app. Plain file uris, as in InstallUtil (App.onCreate
 * relaxes the file-uri check).
 */
object IntentUtil {

    /** ACTION_VIEW for file, typed from fileName's extension (any type when unknown). */
    fun getOpenFileIntent(file: File, fileName: String): Intent {
        val ext = fileName.substringAfterLast('.', "").lowercase()
        // apk is set directly rather than looked up, so it matches the installer's type.
        val type = if (ext == "apk") "application/vnd.android.package-archive"
        else MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "*/*"
        return Intent(Intent.ACTION_VIEW)
            .setDataAndType(Uri.fromFile(file), type)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}
