package com.im.camera

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.im.camera.helper.CameraError
import com.im.camera.helper.CameraEvent
import com.im.camera.helper.CameraEventListener
import com.im.camera.helper.CameraMode
import com.im.camera.helper.MediaOperation
import com.im.camera.helper.view.CustomCameraView
import com.otaliastudios.cameraview.b_2
import com.otaliastudios.cameraview.c_2
import com.otaliastudios.cameraview.e_2
import com.otaliastudios.cameraview.h_2
import com.otaliastudios.cameraview.i_2

import java.io.File

class CameraManager(lifecycleOwner: LifecycleOwner,private val cameraView: CustomCameraView,var mode: CameraMode = CameraMode.TAKE_PICTURE): MediaOperation,
        LifecycleObserver {

    /**
     * While null, every camera event below is dropped; it is set or cleared only through
     * setCameraEventListener.
     */
    private var eventListener: CameraEventListener? = null

    init {
        cameraView.setLifecycleOwner(lifecycleOwner)
        cameraView.a(object : c_2() {
            // Each finishing callback sets the controls operable again, undoing the false set by
            // takePicture and startRecord.
            override fun a(options: e_2) {
                eventListener?.setOperable(true)
            }

            override fun b() {
                eventListener?.recordEvent()?.a(CameraEvent.STOP)
            }

            override fun c() {
                eventListener?.recordEvent()?.a(CameraEvent.START)
            }

            override fun a(exception: b_2) {
                eventListener?.setOperable(true)

                eventListener?.errorEvent()?.a(exception.message)
            }

            override fun a(result: h_2) {
                eventListener?.setOperable(true)

                PictureFileHelper.save(result.a(), {
                    eventListener?.pictureEvent()?.a(it)
                },{
                    // A failed save is reported with the fixed TAKE_PICTURE_ERROR message.
                    eventListener?.errorEvent()?.a(CameraError.TAKE_PICTURE_ERROR.message)
                })

            }

            override fun a(result: i_2) {
                eventListener?.setOperable(true)
                eventListener?.videoEvent()?.a(result.d().absolutePath)
            }
        })
    }

    override fun takePicture() {
        eventListener?.setOperable(false)
        if(cameraView.e()) return
        cameraView.h()
    }

    override fun isRecording(): Boolean {
        return cameraView.f()
    }

    override fun startRecord() {
        eventListener?.setOperable(false)
        if(cameraView.f()) return
        // The file is named by the current milliseconds, e.g. 1000 ms gives 1000.mp4.
        // videoDirectory() must end with a separator, since it is joined by plain concatenation.
        val next = "${System.currentTimeMillis()}.mp4"
        val currentVideoFile = File(CameraFileConfig.videoDirectory() + next)
        cameraView.a(currentVideoFile)
    }

    override fun stopRecord() {
        // Stops only when isRecording() would report true, so a call while idle does nothing.
        if(cameraView.f()){
            cameraView.g()
        }
    }

    override fun exchangeMode(mode: CameraMode) {
        this.mode = mode
        // Any mode other than TAKE_PICTURE selects video.
        cameraView.setMode(if(mode == CameraMode.TAKE_PICTURE) com.otaliastudios.cameraview.j.i_2.PICTURE else com.otaliastudios.cameraview.j.i_2.VIDEO)
    }

    override fun exchangeCamera() {
        cameraView.j()
    }

    override fun setCameraEventListener(listener: CameraEventListener?){
        this.eventListener = listener
    }
}
