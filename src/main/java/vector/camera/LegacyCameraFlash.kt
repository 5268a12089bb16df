/*
 * Drives the torch through the old android.hardware.Camera API. Turning on opens the camera when
 * it is not held, sets torch mode and starts preview. Turning off stops preview and releases the
 * camera.
 */
package vector.camera

import android.hardware.Camera

class LegacyCameraFlash : FlashController {

    /**
     * The camera is opened at construction, so a new instance takes the camera at once.
     */
    private var camera: Camera? = Camera.open()
    private var parameters: Camera.Parameters? = null

    override fun turnOnFlash() {
        val camera = camera ?: Camera.open().also { camera = it }
        parameters = camera.getParameters()
        parameters?.flashMode = Camera.Parameters.FLASH_MODE_TORCH
        camera.setParameters(parameters)
        camera.startPreview()
    }

    override fun turnOffFlash() {
        val camera = camera ?: return
        parameters?.flashMode = Camera.Parameters.FLASH_MODE_OFF
        camera.setParameters(parameters)
        camera.stopPreview()
        // Releases the camera; the next turn-on opens it again.
        camera.release()
        this.camera = null
    }
}
