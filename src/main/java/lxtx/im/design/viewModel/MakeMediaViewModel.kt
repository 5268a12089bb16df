/*
 * Holds the CameraManager given by attachCameraManager, registers Listener with it, and turns the
 * capture button into a picture or a start or stop of a recording. The camera reports its results
 * through Listener's Lives. The screen passes a chosen path to send, which builds a one-item
 * ChoicePhoto list off the main thread and posts it to sendResult, setting loadingState before the
 * work and clearing it after. The metadata helpers read a video file's duration and size
 * synchronously.
 */
package lxtx.im.design.viewModel

import android.media.MediaMetadataRetriever
import app.im.util.MediaUtil
import app.live.Live
import com.im.camera.CameraManager
import com.im.camera.helper.CameraEvent
import com.im.camera.helper.CameraEventListener
import com.im.camera.mode.CameraMode
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import lib.chat.model.ChoicePhoto
import lib.chat.ui.viewModel.BaseViewModel
import java.io.File

/**
 * Make-media screen: drives the camera through CameraManager and turns a taken picture or a
 * recorded video into the ChoicePhoto list the caller gets back (like an album pick).
 */
class MakeMediaViewModel : BaseViewModel() {

    var cameraManager: CameraManager? = null
        private set

    val cameraListener = Listener()

    /** The picked media, ready to return to the caller. */
    val sendResult = Live<ArrayList<ChoicePhoto>>()

    val loadingState = Live<Boolean>()

    fun attachCameraManager(manager: CameraManager) {
        cameraManager = manager
        // The same listener is registered on every attach, so the screen's observers keep working
        // when the manager is replaced.
        manager.setCameraEventListener(cameraListener)
    }

    /** The capture button: a picture, or start / stop of a recording. */
    fun capture() {
        // Before attachCameraManager has run, the button does nothing.
        val manager = cameraManager ?: return
        when {
            manager.mode == CameraMode.TAKE_PICTURE -> manager.takePicture()
            manager.isRecording() -> manager.stopRecord()
            else -> manager.startRecord()
        }
    }

    fun send(path: String) {
        // Only a path ending in .mp4 and taken in RECORD mode is a video; without a camera manager
        // every path is sent as an image.
        val isVideo = cameraManager?.mode == CameraMode.RECORD && path.endsWith(".mp4")
        loadingState.value = true
        Observable.fromCallable {
            val photo = if (isVideo) MediaUtil.getVideoInfo(path).apply { type = "video" }
            else ChoicePhoto().apply { url = path; type = "image" }
            // File.length gives 0 for a missing file, so the size is then 0.
            photo.size = File(path).length()
            photo.choice = true
            arrayListOf(photo)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loadingState.value = false
                sendResult.value = it
            }, {
                loadingState.value = false
                toaster().show(it.message ?: "")
            })
    }

    /** Length in milliseconds, 0 when unreadable. */
    fun getVideoDuration(path: String): Long = retrieve(path) {
        // The duration key gives milliseconds as text; absent or unparsable text gives null, which
        // becomes 0.
        it.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
    } ?: 0L

    /** Width and height in pixels, (0, 0) when unreadable. */
    fun getVideoResolution(path: String): Pair<Int, Int> = retrieve(path) {
        val w = it.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0
        val h = it.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0
        w to h
    } ?: (0 to 0)

    private fun <T> retrieve(path: String, block: (MediaMetadataRetriever) -> T?): T? {
        val mmr = MediaMetadataRetriever()
        return try {
            // A bad path or an unreadable file throws here, which turns into null, and the
            // retriever is released in every case.
            mmr.setDataSource(path)
            block(mmr)
        } catch (e: Exception) {
            null
        } finally {
            mmr.release()
        }
    }

    /** The camera's reports as Lives the screen observes. */
    class Listener : CameraEventListener {
        val exchangeCameraEnabled = Live<Boolean>()
        val operationEnabled = Live<Boolean>()
        val modeSwitchEnabled = Live<Boolean>()
        val pictureTaken = Live<String>()
        val recordCompleted = Live<String>()
        val errorMessage = Live<String?>()
        /** START while recording (the screen hides its other buttons), then STOP. */
        val state = Live<CameraEvent>()

        override fun setOperable(operable: Boolean) {
            // One switch turns the camera swap, the capture button and the mode switch on or off
            // together; postValue lets the camera call from any thread.
            exchangeCameraEnabled.postValue(operable)
            operationEnabled.postValue(operable)
            modeSwitchEnabled.postValue(operable)
        }

        override fun recordEvent(): Live<CameraEvent> = state

        override fun errorEvent(): Live<String?> = errorMessage

        override fun pictureEvent(): Live<String> = pictureTaken

        override fun videoEvent(): Live<String> = recordCompleted
    }
}
