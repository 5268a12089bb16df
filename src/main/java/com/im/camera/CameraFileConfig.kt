/*
 * Hands out the camera's output directories: videos under a ChatDir made once, pictures from
 * ChatPaths.
 */
package com.im.camera

import lib.chat.file.ChatDir

/** Where the camera writes its files; each directory path ends with a separator. */
object CameraFileConfig {
    private val VIDEO_DIR = ChatDir("video")

    fun videoDirectory(): String = VIDEO_DIR.path()

    fun pictureDirectory(): String = lib.chat.file.ChatPaths.photoDir()
}
