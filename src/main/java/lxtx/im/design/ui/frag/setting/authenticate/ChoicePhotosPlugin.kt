/*
 * Defines how a host opens photo choosing, with defaults for count, button text and output path.
 */
package lxtx.im.design.ui.frag.setting.authenticate

import lib.chat.file.ChatPaths
import lxtx.im.app.R
import vector.file.FileType
import vector.util.Res.Companion.res

interface ChoicePhotosPlugin {
    fun showChoicePhotos(
        host: Any,
        number: Int = PHOTO_MAX,
        text: String = AFFIRM_TEXT,
        path: String = ChatPaths.baseDir + "photo" + System.currentTimeMillis() + FileType.JPG.suffix
    ): String

    companion object {
        const val REQUEST_CAMERA = 11
        const val REQUEST_ALBUM = 10
        const val PHOTO_MAX = 9

        val AFFIRM_TEXT = R.string.photos_send.res
    }

}
