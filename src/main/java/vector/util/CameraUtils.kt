/*
 * Forwards openCamera unchanged to CameraHelper.openCamera, with the same host and path rules.
 */
package vector.util

object CameraUtils {

    fun openCamera(host: Any, path: String, requestCode: Int) = CameraHelper.openCamera(host, path, requestCode)
}
