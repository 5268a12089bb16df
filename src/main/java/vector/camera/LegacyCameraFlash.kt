package vector.camera

import android.hardware.Camera

class LegacyCameraFlash : FlashController {

    private val camera: Camera = Camera.open()
    private var parameters: Camera.Parameters? = null

    override fun turnOnFlash() {
        parameters = camera.getParameters()
        parameters?.flashMode = Camera.Parameters.FLASH_MODE_TORCH
        camera.setParameters(parameters)
        camera.startPreview()
    }

    override fun turnOffFlash() {
        parameters?.flashMode = Camera.Parameters.FLASH_MODE_OFF
        camera.setParameters(parameters)
        camera.stopPreview()
        // Releases the camera opened at construction, so this instance cannot turn the flash on
        // again.
        camera.release()
    }
}
