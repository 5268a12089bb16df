/*
 * Adds only one thing to the library CameraView: a hook that drives open, close and destroy from a
 * support-library lifecycle.
 */
package com.im.camera.helper.view

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.util.AttributeSet
import com.otaliastudios.cameraview.CameraView

/**
 * Camera preview of the make-media screen; taking pictures and videos goes through CameraManager.
 */
class CustomCameraView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : CameraView(context, attrs) {

    /**
     * The support-library form of setLifecycleOwner: the screens are support-library activities,
     * so the camera is opened on resume, closed on pause and released on destroy here.
     */
    fun setLifecycleOwner(owner: LifecycleOwner) {
        // Each call adds another observer and none is removed here, so calling it twice opens and
        // closes the camera twice for each event.
        owner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() = open()

            // Resume and pause pair up, so the camera is let go while the screen is hidden and
            // taken again on return.
            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() = close()

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() = destroy()
        })
    }
}
