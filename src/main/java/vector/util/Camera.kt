/*
 * takePhoto forwards its arguments unchanged to CameraHelper.openCamera.
 */
package vector.util

object Camera {

    fun takePhoto(host: Any, path: String, requestCode: Int) = CameraHelper.openCamera(host, path, requestCode)
}
