/*
 * Launches the camera app with a target file. openCamera makes sure the folder exists, builds the
 * capture Intent, and starts it from an Activity or Fragment host. startCamera and takePicture are
 * other names for it.
 */
package vector.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.app.Fragment
import java.io.File

/**
 * Opens the system camera to take one photo into the given file path; the result comes back to
 * the host's onActivityResult with the request code. The host is an Activity or a support
 * Fragment; anything else is ignored. The file is passed as a file:// uri, which the app allows by
 * its StrictMode VM policy.
 */
object CameraHelper {

    fun openCamera(host: Any, path: String, requestCode: Int) {
        // Creates any missing parent folders so the camera app has somewhere to write; the mkdirs
        // result is not checked.
        File(path).parentFile?.mkdirs()
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // With EXTRA_OUTPUT set, the photo is written to that file, and the result Intent is not
        // relied on for image data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(path)))
        when (host) {
            is Activity -> host.startActivityForResult(intent, requestCode)
            is Fragment -> host.startActivityForResult(intent, requestCode)
        }
    }

    fun startCamera(host: Any, path: String, requestCode: Int) = openCamera(host, path, requestCode)

    fun takePicture(host: Any, path: String, requestCode: Int) = openCamera(host, path, requestCode)
}
