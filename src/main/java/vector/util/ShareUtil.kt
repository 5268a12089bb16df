/*
 * Two small builders collect what to share and then fire an ACTION_SEND intent wrapped in a
 * chooser: text() gives TextShare for plain text and builder() gives FileShare for a path on disk.
 * Both end in the private start, which creates the chooser and sets the task flag.
 */
package vector.util

import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import vector.AppGlobals
import java.io.File

/**
 * Hands text or a file to other apps through the system share chooser, started from the
 * application context.
 */
object ShareUtil {

    fun text(): TextShare = TextShare()

    fun builder(): FileShare = FileShare()

    class TextShare internal constructor() {
        private var content: String? = null
        private var title: String? = null

        fun content(content: String?): TextShare = apply { this.content = content }

        fun title(title: String?): TextShare = apply { this.title = title }

        fun share() {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, content)
            start(intent, title)
        }
    }

    class FileShare internal constructor() {
        private var filePath: String? = null
        private var title: String? = null

        fun setFilePath(filePath: String?): FileShare = apply { this.filePath = filePath }

        fun setTitle(title: String?): FileShare = apply { this.title = title }

        /**
         * Does nothing when the file is missing. The file goes as a file:// uri, which the app
         * allows by its StrictMode VM policy.
         */
        fun share() {
            // A null path and a path to a file that does not exist both stop here silently, and no
            // chooser appears.
            val file = filePath?.let { File(it) }?.takeIf { it.exists() } ?: return
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = mimeType(file)
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
            start(intent, title)
        }

        private fun mimeType(file: File): String =
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "*/*"
    }

    private fun start(intent: Intent, title: String?) {
        val chooser = Intent.createChooser(intent, title)
        // Needed because the chooser is started from the application context, which is not an
        // activity and has no task of its own.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppGlobals.getAppContext().startActivity(chooser)
    }
}
