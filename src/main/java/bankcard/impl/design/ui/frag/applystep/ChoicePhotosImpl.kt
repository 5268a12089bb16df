/*
 * Shows a photo-source dialog and, once the matching runtime permission is granted, opens the
 * camera or routes to the photo picker. showChoicePhotos builds one dialog per instance lazily and
 * rebinds its camera and album clicks on every call. Each click asks QuataRa for CAMERA or
 * READ_EXTERNAL_STORAGE, and the callback classes launch with request codes 10 and 11.
 */
package bankcard.impl.design.ui.frag.applystep

import android.Manifest
import android.app.Activity
import android.support.v4.app.Fragment
import inject.annotation.route.Router
import bankcard.impl.R
import com.quatara.PermissionCallback
import com.quatara.QuataRa
import lib.chat.ui.dialog.ChoicePhotosDialog
import vector.util.CameraHelper

class ChoicePhotosImpl : ChoicePhotosPlugin {

    private var dialog: ChoicePhotosDialog? = null

    /**
     * The host must be a Fragment or Activity only when the dialog is first built, and later calls
     * reuse that dialog. Returns path unchanged, the same value later given to the camera.
     */
    override fun showChoicePhotos(host: Any, number: Int, text: String, path: String): String {
        if (this.dialog == null) {
            val activity = when (host) {
                is Fragment -> host.requireContext()
                is Activity -> host
                else -> throw IllegalStateException("host must be one of activity or fragment")
            }
            this.dialog = ChoicePhotosDialog(activity)
        }
        this.dialog?.clickCamera {
            checkCamera(host, path)
        }?.clickAlbum {
            checkAlbum(host, number, text)
        }

        this.dialog?.show()
        return path
    }

    private fun checkCamera(host: Any, url: String) {
        // An unsupported host returns here without requesting permission instead of throwing.
        val activity = when (host) {
            is Fragment -> host.requireActivity()
            is Activity -> host
            else -> return
        }
        QuataRa.checkAndRequest(
            activity,
            arrayOf(Manifest.permission.CAMERA),
            R.string.chat_permission_camera,
            CheckCameraCallback(host, url)
        )
    }

    class CheckCameraCallback(private val host: Any, private val url: String) : PermissionCallback {
        /**
         * A denied permission leaves the camera closed and reports nothing.
         */
        override fun onResult(success: Boolean) {
            if (success) {
                CameraHelper.openCamera(host, url, 10)
            }
        }
    }

    private fun checkAlbum(host: Any, max: Int, affirmText: String) {
        val activity = when (host) {
            is Fragment -> host.requireActivity()
            is Activity -> host
            else -> return
        }
        QuataRa.checkAndRequest(
            activity,
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            R.string.chat_permission_photo,
            CheckAlbumCallback(max, affirmText, host)
        )
    }

    class CheckAlbumCallback(
        private val max: Int,
        private val affirmText: String,
        private val host: Any
    ) : PermissionCallback {
        /**
         * Passes max and affirmText as route extras, and a denied permission is ignored.
         */
        override fun onResult(success: Boolean) {
            if (success) {
                Router.build("/choice_photo")
                    .withInt("max", max)
                    .withString("affirmText", affirmText)
                    .navigation(host, 11)
            }
        }
    }

}
