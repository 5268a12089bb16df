/*
 * Declares a photo-chooser contract that takes a host and returns a String, with defaults for the
 * photo count, confirm text and a timestamped JPG path in chat storage.
 */
package bankcard.impl.design.ui.frag.applystep

import vector.ResourceIds
import lib.chat.location.ChatStorage
import vector.file.FileType
import vector.util.Res

interface ChoicePhotosPlugin {
    /**
     * Kotlin evaluates default arguments on each call, so every call that omits path gets a new
     * file name built from the storage directory, "photo", the current millis and the JPG suffix.
     */
    fun showChoicePhotos(
        host: Any,
        number: Int = PHOTO_MAX,
        text: String = AFFIRM_TEXT,
        path: String = ChatStorage.getStorageDirectory().toString() +
                "photo" + System.currentTimeMillis() + FileType.JPG.suffix()
    ): String

    companion object {
        const val REQUEST_ALBUM = 10
        const val REQUEST_CAMERA = 11
        const val PHOTO_MAX = 9
        val AFFIRM_TEXT: String = Res.getString2(ResourceIds.string.photos_send)
    }
}
