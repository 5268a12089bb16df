/*
 * Wraps ChoicePhotosDialog so the camera and album handlers can be set in one chain, ending with
 * display.
 */
package lib.chat.ui.dialog

import android.content.Context

/**
 * ChoicePhotosDialog with chainable camera and album actions; each runs its block, then closes.
 */
class PhotoChoiceDialog(context: Context) : ChoicePhotosDialog(context) {

    /**
     * Returns this dialog so that onAlbum and display can follow in the same chain.
     */
    fun onCamera(block: () -> Unit): PhotoChoiceDialog = apply { clickCamera(block) }

    fun onAlbum(block: () -> Unit): PhotoChoiceDialog = apply { clickAlbum(block) }

    fun display() = show()
}
