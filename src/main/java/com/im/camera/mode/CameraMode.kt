package com.im.camera.mode

/** What the capture button does on the make-media screen: take a photo or record a video. */
enum class CameraMode { TAKE_PICTURE, RECORD }
