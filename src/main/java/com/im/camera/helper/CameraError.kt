/*
 * Camera failures, each holding a string resource for its message.
 */
package com.im.camera.helper

import android.support.annotation.StringRes
import lxtx.im.app.R
import vector.util.Res

/** Camera failures the screen reports with a fixed message. */
enum class CameraError(@StringRes private val messageRes: Int) {
    /** The taken picture could not be written to a file. */
    TAKE_PICTURE_ERROR(R.string.me_save_failed);

    /**
     * Resolved through Res on every read; it is not stored when the constant is made.
     */
    val message: String
        get() = Res.getString2(messageRes)
}
