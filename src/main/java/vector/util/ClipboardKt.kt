/*
 * An extension that writes a string to the system clipboard through the app context.
 */
package vector.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import vector.AppGlobals

/**
 * Puts the text on the clipboard as plain text.
 */
fun String.copyToClipboard() {
    // The clip's label is null; if the service is null, the clipboard is left untouched.
    val cm = AppGlobals.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
    cm?.setPrimaryClip(ClipData.newPlainText(null, this))
}
