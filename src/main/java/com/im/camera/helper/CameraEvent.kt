package com.im.camera.helper

/** Video recording started or stopped. */
enum class CameraEvent { START, STOP }
