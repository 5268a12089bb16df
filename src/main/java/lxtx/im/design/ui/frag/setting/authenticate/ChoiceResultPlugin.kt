/*
 * Splits one activity-result entry point into two handlers: album, which receives the picked
 * photos, and camera, which takes no arguments.
 */
package lxtx.im.design.ui.frag.setting.authenticate

import android.content.Intent
import lib.chat.model.ChoicePhoto

/**
 * The receiving side of ChoicePhotosPlugin: what a form does with the photos the user took or
 * picked (camera request 10, album request 11).
 */
interface ChoiceResultPlugin {
    fun showChoicePhotos(requestCode: Int, resultCode: Int, data: Intent?)

    fun albumResult(photos: ArrayList<ChoicePhoto>)

    /** The camera wrote its photo to the path handed out when the choice was shown. */
    fun cameraResult()
}
