/*
 * Connects a CustomCameraView to the MediaOperation interface. Commands such as takePicture and
 * startRecord go to the view, and the view's callbacks come back through an optional
 * CameraEventListener. Controls are turned off with setOperable(false) when a capture starts. They
 * are turned back on when the camera opens or fails, or when a picture or video is delivered. Any
 * event that arrives while no listener is set is dropped.
 */
package com.im.camera

import androidx.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner

import com.im.camera.helper.CameraError
import com.im.camera.helper.CameraEvent
import com.im.camera.helper.CameraEventListener
import com.im.camera.mode.CameraMode
import com.im.camera.helper.MediaOperation
import com.im.camera.helper.view.CustomCameraView
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraOptions
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.VideoResult

import java.io.File

class CameraManager(lifecycleOwner: LifecycleOwner,private val cameraView: CustomCameraView,var mode: CameraMode = CameraMode.TAKE_PICTURE): MediaOperation,
        LifecycleObserver {

    /**
     * Null until setCameraEventListener is called; it can be replaced or cleared with null at any
     * time.
     */
    private var eventListener: CameraEventListener? = null

    init {
        // The view opens and closes the camera by following the owner's lifecycle.
        cameraView.setLifecycleOwner(lifecycleOwner)
        cameraView.addCameraListener(object : CameraListener() {
            override fun onCameraOpened(options: CameraOptions) {
                eventListener?.setOperable(true)
            }

            override fun onVideoRecordingEnd() {
                eventListener?.recordEvent()?.postValue(CameraEvent.STOP)
            }

            override fun onVideoRecordingStart() {
                eventListener?.recordEvent()?.postValue(CameraEvent.START)
            }

            override fun onCameraError(exception: CameraException) {
                eventListener?.setOperable(true)

                eventListener?.errorEvent()?.postValue(exception.message)
            }

            override fun onPictureTaken(result: PictureResult) {
                eventListener?.setOperable(true)

                // Saving is handed off: the first lambda posts the saved result, and the second
                // posts a general take-picture error message.
                PictureFileHelper.save(result.data, {
                    eventListener?.pictureEvent()?.postValue(it)
                },{
                    eventListener?.errorEvent()?.postValue(CameraError.TAKE_PICTURE_ERROR.message)
                })

            }

            override fun onVideoTaken(result: VideoResult) {
                eventListener?.setOperable(true)
                eventListener?.videoEvent()?.postValue(result.file.absolutePath)
            }
        })
    }

    override fun takePicture() {
        // This runs before the busy check, so a repeated tap during a capture keeps controls off
        // until that capture's callback turns them back on.
        eventListener?.setOperable(false)
        if(cameraView.isTakingPicture) return
        cameraView.takePicture()
    }

    override fun isRecording(): Boolean {
        return cameraView.isTakingVideo
    }

    override fun startRecord() {
        eventListener?.setOperable(false)
        if(cameraView.isTakingVideo) return
        val next = "${System.currentTimeMillis()}.mp4"
        // The directory string is joined with no separator, so it must end with one; the file gets
        // a millisecond-based name such as 1700000000000.mp4.
        val currentVideoFile = File(CameraFileConfig.videoDirectory() + next)
        cameraView.takeVideo(currentVideoFile)
    }

    override fun stopRecord() {
        if(cameraView.isTakingVideo){
            cameraView.stopVideo()
        }
    }

    override fun exchangeMode(mode: CameraMode) {
        this.mode = mode
        // Any mode other than TAKE_PICTURE maps to the library's VIDEO mode.
        cameraView.setMode(if(mode == CameraMode.TAKE_PICTURE) com.otaliastudios.cameraview.controls.Mode.PICTURE else com.otaliastudios.cameraview.controls.Mode.VIDEO)
    }

    override fun exchangeCamera() {
        cameraView.toggleFacing()
    }

    override fun setCameraEventListener(listener: CameraEventListener?){
        this.eventListener = listener
    }
}
