/*
 * Opens an InputStream for a Uri: a null or file scheme reads its path, a content scheme uses the
 * ContentResolver, and any other scheme gives null.
 */
package vector.ext

import android.content.Context
import android.net.Uri
import vector.AppGlobals
import java.io.FileInputStream
import java.io.InputStream

/**
 * 获取Uri输入流
 */
fun Uri.stream(context: Context = AppGlobals.getAppContext()): InputStream? {
    when (this.scheme) {
        null, "file" -> return FileInputStream(this.path)
        "content" -> return context.contentResolver.openInputStream(this)
        else -> return null
    }
}
