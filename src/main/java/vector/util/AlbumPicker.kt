/*
 * Choosing a gallery image takes two steps. pick launches the system picker, which answers to the
 * host's onActivityResult. getPath later turns the returned uri into a file path, chosen by the
 * uri's scheme.
 */
package vector.util

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.app.Fragment

/**
 * Picks one image from the system gallery and turns the returned uri into a file path.
 */
object AlbumPicker {

    /**
     * Opens the gallery; the picked image's uri comes back as the result Intent's data. The host is
     * an Activity or a support Fragment; anything else is ignored.
     */
    fun pick(host: Any, requestCode: Int) {
        // Points the picker at the external images collection.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        when (host) {
            is Activity -> host.startActivityForResult(intent, requestCode)
            is Fragment -> host.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * The file path of a file:// uri, or the DATA column of a content:// uri; null when the uri is
     * null or has no readable path.
     */
    @Suppress("DEPRECATION")
    fun getPath(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        // Every other uri is queried for the DATA column. A null cursor gives null, and use closes
        // the cursor even if reading fails.
        return context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                // getColumnIndex returns -1 when the provider has no such column, and that case
                // gives null below.
                val index = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                if (index >= 0) cursor.getString(index) else null
            } else {
                null
            }
        }
    }
}
