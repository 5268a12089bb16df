/*
 * Callers pass every activity result through showChoicePhotos and then read photos.
 */
package lxtx.im.design.ui.frag.setting.authenticate

import android.app.Activity
import android.content.Intent
import lib.chat.model.ChoicePhoto

/**
 * Keeps the photos of the latest album result (request 11) of a photo choice.
 */
class ChoiceResultHelper {
    /** Empty until an album result arrives; a cancelled pick leaves it unchanged. */
    var photos: ArrayList<ChoicePhoto> = arrayListOf()
        private set

    @Suppress("UNCHECKED_CAST")
    fun showChoicePhotos(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any request other than the album, such as camera request 10, is ignored here.
        if (resultCode != Activity.RESULT_OK || requestCode != REQUEST_ALBUM) return
        // A missing or wrongly typed RESULT extra gives an empty list, which still replaces the
        // old one.
        photos = (data?.getSerializableExtra("RESULT") as? ArrayList<ChoicePhoto>) ?: arrayListOf()
    }

    companion object {
        const val REQUEST_ALBUM = 11
    }
}
