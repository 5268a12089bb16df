/*
 * The camera pushes its state to the screen through the Live streams this listener hands out, plus
 * a direct operable flag.
 */
package com.im.camera.helper

import app.live.Live

/**
 * Receives what the camera reports: whether the controls may be used, recording start/stop,
 * errors, and the files of taken pictures and recorded videos.
 */
interface CameraEventListener {
    fun setOperable(operable: Boolean)

    fun recordEvent(): Live<CameraEvent>

    /**
     * Errors arrive as message text, and the value may be null.
     */
    fun errorEvent(): Live<String?>

    /** Path of a taken picture. */
    fun pictureEvent(): Live<String>

    /** Path of a recorded video. */
    fun videoEvent(): Live<String>
}
