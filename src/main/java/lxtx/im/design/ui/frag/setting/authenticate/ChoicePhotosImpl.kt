/*
 * Shows a camera-or-album chooser for an Activity or support Fragment host and opens the chosen
 * source once its runtime permission is granted. The dialog is built on first use and then reused.
 * Each call rebinds the click handlers to the current host, path, count and text, shows the dialog
 * and returns the path.
 */
package lxtx.im.design.ui.frag.setting.authenticate

import android.Manifest
import android.app.Activity
import android.support.v4.app.Fragment
import com.quatara.PermissionCallback
import com.quatara.QuataRa
import lib.chat.ui.dialog.ChoicePhotosDialog
import lxtx.im.app.R
import lxtx.im.design.ui.activity.PhotosActivityCreator
import vector.util.Camera

/**
 * 选照片的交互逻辑
 */
class ChoicePhotosImpl : ChoicePhotosPlugin {

    /**
     * Built from the first host's context and kept for all later calls, even if a later host
     * differs.
     */
    private var dialog: ChoicePhotosDialog? = null

    override fun showChoicePhotos(host: Any, number: Int, text: String, path: String): String {
        if (dialog == null) {
            // An unsupported host throws only here, on the first call, because once the dialog
            // exists this check is skipped.
            val context = when (host) {
                is Activity -> host
                is Fragment -> host.requireContext()
                else -> throw IllegalStateException("host must be one of activity or fragment")
            }
            dialog = ChoicePhotosDialog(context)
        }
        // Handlers are rebound on every call, so clicks use this call's arguments rather than the
        // first call's.
        dialog
            ?.clickCamera { checkCamera(host, path) }
            ?.clickAlbum { checkAlbum(host, number, text) }
        dialog?.show()
        // The path is returned unchanged so the caller can remember where the camera will write.
        return path
    }

    private fun checkCamera(host: Any, url: String) {
        // A host that is neither an Activity nor a Fragment ends the request silently.
        val activity = when (host) {
            is Activity -> host
            is Fragment -> host.requireActivity()
            else -> return
        }
        QuataRa.checkAndRequest(
            activity,
            arrayOf(Manifest.permission.CAMERA),
            R.string.chat_permission_camera,
            object : PermissionCallback {
                override fun onResult(success: Boolean) {
                    // If the permission is denied, nothing further happens in this callback.
                    if (success) {
                        // Request code 10 marks a camera result, distinct from the album's 11.
                        Camera.takePhoto(host, url, 10)
                    }
                }
            }
        )
    }

    private fun checkAlbum(host: Any, number: Int, text: String) {
        val activity = when (host) {
            is Activity -> host
            is Fragment -> host.requireActivity()
            else -> return
        }
        QuataRa.checkAndRequest(
            activity,
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE
            ),
            R.string.chat_permission_photo,
            object : PermissionCallback {
                override fun onResult(success: Boolean) {
                    if (success) {
                        // The picker is capped at number photos, labels its confirm button with
                        // text and reports back with request code 11.
                        PhotosActivityCreator.create()
                            .max(number)
                            .affirmText(text)
                            .get(host, 11)
                    }
                }
            }
        )
    }
}
