/*
 * Commands a camera accepts; none returns its outcome, which arrives through the listener given to
 * setCameraEventListener.
 */
package com.im.camera.helper

import com.im.camera.mode.CameraMode

/** What a camera can be asked to do; results go to its CameraEventListener. */
interface MediaOperation {
    fun takePicture()

    fun isRecording(): Boolean

    fun startRecord()

    fun stopRecord()

    /**
     * Switches between taking pictures and recording video.
     */
    fun exchangeMode(mode: CameraMode)

    /** Front / back camera. */
    fun exchangeCamera()

    fun setCameraEventListener(listener: CameraEventListener?)
}
