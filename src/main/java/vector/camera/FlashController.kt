/*
 * Contract for switching a camera torch on and off.
 */
package vector.camera

/** Torch on / off (Camera2Flash from Android 6, LegacyCameraFlash before). */
interface FlashController {
    fun turnOnFlash()

    fun turnOffFlash()
}
