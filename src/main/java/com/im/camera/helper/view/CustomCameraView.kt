package com.im.camera.helper.view

import android.content.Context
import android.util.AttributeSet
import com.otaliastudios.cameraview.CameraView

/**
 * Camera preview of the make-media screen; taking pictures and videos goes through CameraManager.
 */
class CustomCameraView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : CameraView(context, attrs)
