/*
 * Runs a camera screen that takes a photo or records a video through a CameraManager, previews the
 * result, and lets the user save it to the album, edit a photo, or send the file back to the
 * caller. setViews wires every click and subscribes to the view model's camera listener streams.
 * pictureTaken and recordCompleted hand a file path to completeTakePicture or completeRecord,
 * which show the result controls and store the path in filePath and readyDeleteFilePath. preview()
 * undoes that: it deletes the pending file and hides the result controls. The camera manager is
 * attached last, after all observers are registered.
 */
package lxtx.im.design.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import android.support.v4.content.ContextCompat

import com.im.camera.CameraManager
import com.im.camera.mode.CameraMode as Mode
import com.im.camera.helper.view.CustomCameraView
import com.im.camera.helper.view.FullScreenVideoView

import vector.appContext
import vector.ext.bind.bindView
import common.ext.saveBitmap
import vector.ext.toast
import common.ext.view.clicks
import vector.ext.ui.gone
import vector.ext.ui.show
import common.util.FileUtil
import vector.util.ResHelper

import inject.annotation.creator.Creator
import inject.annotation.route.Route

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File

import lxtx.im.extensions.orFalse
import lib.chat.ext.rotate
import lib.chat.model.Time
import lib.chat.file.ChatPaths
import lib.chat.ui.dialog.SecretLoadingDialog

import app.live.Live

import lxtx.im.app.R
import lxtx.im.design.viewModel.MakeMediaViewModel
import lxtx.im.view.MakeMediaViewButton

import lib.chat.ext.request

import vector.design.ui.activity.ActivityEx
import app.live.onSuccess

@Route(path = "/make_media")
@Creator
class MakeMediaActivity : ActivityEx<MakeMediaViewModel>() {

    companion object {
        const val MODE_PICTURE = 1
        const val MODE_RECORD = 2

        /**
         * Request code for the image editor started from tvEdit; onActivityResult only handles
         * results carrying this code.
         */
        private const val REQUEST_IMAGE_EDIT = 200
    }

    /**
     * Optional creator arguments. singleMode keeps the picture/record switch hidden, enterFrom 2
     * swaps the send icon, and cameraMode picks the starting mode.
     */
    @inject.annotation.creator.Arg(optional = true)
    var singleMode = false
    @inject.annotation.creator.Arg(optional = true)
    var enterFrom = 1
    @inject.annotation.creator.Arg(optional = true)
    var cameraMode = Mode.TAKE_PICTURE

    /**
     * Captured in the video view's prepared callback; until then the voice toggle changes only the
     * icon, not the volume.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Path of the current photo, recording or edited photo. Sending and saving a video call
     * requireNotNull on it, so they throw when it is null.
     */
    private var filePath: String? = null
    /**
     * Decoded and rotated copy of the current photo; saveImageToAlbum does nothing while this is
     * null.
     */
    private var getBitmap: Bitmap? = null
    /**
     * File that preview() deletes when the user goes back. A successful save sets it to null, so
     * that file is kept.
     */
    private var readyDeleteFilePath: String? = null

    //region UI
    private val cameraView: CustomCameraView by bindView(R.id.camera_view)
    private val ibExchangeCamera: ImageView by bindView(R.id.ib_exchange_camera)
    private val ivOperation: MakeMediaViewButton by bindView(R.id.iv_operation)
    private val rgMediaMode: RadioGroup by bindView(R.id.rg_media_mode)
    private val rbPicture: RadioButton by bindView(R.id.rb_picture)
    private val rbRecord: RadioButton by bindView(R.id.rb_record)
    private val ibDestroy: ImageView by bindView(R.id.ib_destroy)
    private val ivPicture: ImageView by bindView(R.id.iv_picture)
    private val videoView: FullScreenVideoView by bindView(R.id.video_view)
    private val ibVoice: ImageView by bindView(R.id.ib_voice)
    private val ibSend: ImageView by bindView(R.id.ib_send)
    private val ibPlay: ImageView by bindView(R.id.ib_play)
    private val tvBack: TextView by bindView(R.id.tv_back)
    private val tvSave: TextView by bindView(R.id.tv_save)
    private val tvEdit: TextView by bindView(R.id.tv_edit)
    //endregion

    private val liveVoiceOpen = Live<Boolean>()

    /**
     * Lazy, so the bound cameraView is only read on first use, which is the attachCameraManager
     * call at the end of setViews.
     */
    private val cameraManager: CameraManager by lazy {
        CameraManager(this, cameraView, cameraMode)
    }

    private val loading: SecretLoadingDialog by lazy {
        SecretLoadingDialog(this)
    }

    override val layoutId: Int = R.layout.activity_make_media

    /** 隐藏按钮 */
    private fun preRecord() {
        ibDestroy.gone()
        rgMediaMode.gone()
    }

    private fun preview() {
        // The pending file is deleted before the field is cleared, so each result file is deleted
        // at most once by this path.
        readyDeleteFilePath?.let {
            FileUtil.deleteFile(it)
        }
        readyDeleteFilePath = null

        if (!filePath.isNullOrEmpty()) {
            filePath = null
        }
        ivPicture.gone()
        videoView.gone()
        tvBack.gone()
        tvSave.gone()
        tvEdit.gone()
        ibSend.gone()
        ibPlay.gone()
        ibVoice.gone()
        // The voice icon is reset to the sound-on image, but liveVoiceOpen keeps its current
        // value.
        ibVoice.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.chat_media_play_voice))
    }

    /** 保存图片 */
    private fun saveImageToAlbum() {
        // Returns before the loading dialog is shown, so no dialog is left open when there is no
        // bitmap.
        val bitmap = getBitmap ?: return
        loading.showLoading()
        Observable.just(1)
            .subscribeOn(Schedulers.io())
            .map {
                // The file name is the app name, then Time.serviceTime, then ".png", written under
                // ChatPaths.IMAGE_DIR.
                val name = ResHelper.getString(R.string.app_name) + Time.serviceTime + ".png"
                val path = ChatPaths.IMAGE_DIR.path() + name
                saveBitmap(bitmap, path, context = appContext)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .request()
            .onSuccess(this) {
                readyDeleteFilePath = null
                loading.dismissLoading()
                toast(getString(R.string.me_save_successfully))
            }
    }

    /** 保存视频 */
    @SuppressLint("CheckResult")
    private fun saveVideoToAlbum() {
        Observable.just(1)
            .subscribeOn(Schedulers.io())
            .map {
                // Runs on the IO scheduler. The recording is registered in MediaStore, and the
                // returned uri is broadcast to the media scanner.
                val file = File(requireNotNull(filePath))
                val uri = contentResolver.insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    getVideoContentValues(file)
                )
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
            }
            .observeOn(AndroidSchedulers.mainThread())
            .request()
            .onSuccess(this) {
                readyDeleteFilePath = null
                loading.dismissLoading()
                toast(getString(R.string.me_save_successfully))
            }
    }

    private fun completeRecord(path: String?) {
        // The recording is marked for deletion if the user goes back without saving.
        readyDeleteFilePath = path

        ibExchangeCamera.show()
        tvBack.show()
        tvSave.show()
        tvEdit.gone()
        ibSend.show()
        ibVoice.show()
        ibDestroy.show()
        // The mode switch is shown again only when switching modes is allowed.
        if (!singleMode) rgMediaMode.show()
        filePath = path
        // Places the video surface above other media surfaces, so playback shows over the camera
        // preview.
        videoView.setZOrderMediaOverlay(true)
        videoView.setVideoPath(path)
        videoView.start()
        videoView.show()
    }

    private fun completeTakePicture(path: String) {
        filePath = path
        readyDeleteFilePath = path
        // rotate is given the source path along with the decoded bitmap. The result is kept for
        // saving.
        getBitmap = BitmapFactory.decodeFile(path).rotate(path)
        ivPicture.setImageBitmap(getBitmap)
        ivPicture.show()
        tvBack.show()
        tvSave.show()
        tvEdit.show()
        ibSend.show()
    }

    override fun setViews() {
        super.setViews()
        setBackgroundColor(ResHelper.getColor(R.color.transparent))
        preview()
        // On ivOperation, mode 0 means taking pictures and mode 1 means recording. This matches
        // the checked radio button and the radio listener below.
        if (cameraMode == Mode.TAKE_PICTURE) {
            ivOperation.mode = 0
            rgMediaMode.check(rbPicture.id)
        } else {
            ivOperation.mode = 1
            rgMediaMode.check(rbRecord.id)
        }
        if (enterFrom == 2) {
            ibSend.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.make_media_ic_complete_btn))
        }
        if (singleMode) {
            // 单例模式，不可切换
            rgMediaMode.gone()
        }
        tvBack.clicks { preview() }
        tvSave.clicks {
            // Uses the manager's current mode rather than the cameraMode argument, so a switch
            // made with the radio group is respected. A null manager does nothing.
            when (viewModel.cameraManager?.mode) {
                Mode.TAKE_PICTURE -> saveImageToAlbum()
                Mode.RECORD -> saveVideoToAlbum()
                null -> Unit
            }
        }
        tvEdit.clicks {
            filePath?.let {
                ImgEditorActivityCreator.create(it)
                    .start(this, REQUEST_IMAGE_EDIT)
            }
        }
        ibPlay.clicks {
            // Tapping play while the video is already playing is ignored. Otherwise playback
            // starts and the play button hides.
            if (videoView.isPlaying) return@clicks
            videoView.start()
            ibPlay.gone()
        }
        videoView.clicks {
            if (videoView.isPlaying) {
                videoView.pause()
                ibPlay.show()
            }
        }
        // When playback finishes, the play button is shown so the video can be replayed.
        videoView.setOnCompletionListener {
            ibPlay.show()
        }
        videoView.setOnPreparedListener {
            mediaPlayer = it
        }
        ibSend.clicks {
            // Hands the current file to the view model. Its sendResult observer below returns the
            // result and closes the screen.
            viewModel.send(requireNotNull(filePath))
        }
        ibVoice.clicks {
            liveVoiceOpen.setValue(!liveVoiceOpen.value.orFalse())
        }
        ibDestroy.clicks { finish() }
        // Both the record and take-picture gestures call the same capture(). The mode set on the
        // camera manager decides which action happens.
        ivOperation.addRecordBlock { viewModel.capture() }
        ivOperation.addTakePictureBlock { viewModel.capture() }
        ibExchangeCamera.clicks {
            viewModel.cameraManager?.exchangeCamera()
        }
        // Switches the camera manager's mode and keeps the operation button's mode in step with
        // the checked button.
        rgMediaMode.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_picture -> {
                    viewModel.cameraManager?.exchangeMode(Mode.TAKE_PICTURE)
                    ivOperation.mode = 0
                }
                R.id.rb_record -> {
                    viewModel.cameraManager?.exchangeMode(Mode.RECORD)
                    ivOperation.mode = 1
                }
            }
        }

        // true means sound on with full volume on both channels, and false means muted.
        liveVoiceOpen.observe {
            if (it) {
                ibVoice.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.chat_media_play_voice))
                mediaPlayer?.setVolume(1f, 1f)
            } else {
                ibVoice.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.chat_media_close_voice))
                mediaPlayer?.setVolume(0f, 0f)
            }
        }

        val listener = viewModel.cameraListener
        listener.exchangeCameraEnabled.observe { ibExchangeCamera.isEnabled = it }
        // When operations are enabled, the mode switch is shown again, unless singleMode is set.
        listener.operationEnabled.observe {
            ivOperation.isEnabled = it
            if (it && !singleMode) rgMediaMode.show() else rgMediaMode.gone()
        }
        listener.modeSwitchEnabled.observe { rgMediaMode.isEnabled = it }
        listener.pictureTaken.observe { completeTakePicture(it) }
        listener.recordCompleted.observe { completeRecord(it) }
        listener.errorMessage.observe { toast(it) }
        listener.state.observe {
            // State ordinal 0 hides the destroy button, the mode switch and the camera-exchange
            // button.
            if (it.ordinal == 0) {
                preRecord()
                ibExchangeCamera.gone()
            }
        }
        // Returns the view model's result under "RESULT", with "isOriginPhoto" always true, and
        // then finishes.
        viewModel.sendResult.observe { s ->
            setResult(Activity.RESULT_OK,
                Intent()
                    .putExtra("RESULT", s)
                    .putExtra("isOriginPhoto", true)
            )
            finish()
        }
        viewModel.loadingState.observe {
            if (it) {
                loading.showLoading()
            } else loading.dismissLoading()
        }

        // Runs last, so every observer above is already registered before the camera manager
        // starts reporting. This also creates the lazy manager.
        viewModel.attachCameraManager(cameraManager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK
            && requestCode == REQUEST_IMAGE_EDIT) {
            // The edited file replaces the photo shown. The file from before the edit is deleted,
            // and the edited file becomes the one preview() would delete.
            data?.getStringExtra("data_result")?.let { s ->
                filePath?.let { FileUtil.deleteFile(it) } // 删除编辑前的图片
                filePath = s
                readyDeleteFilePath = s // 待删除
                getBitmap = BitmapFactory.decodeFile(s).rotate(s)
                ivPicture.setImageBitmap(getBitmap)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        videoView.suspend()
    }

    override fun onPause() {
        super.onPause()
        videoView.pause()
    }

    override fun onResume() {
        super.onResume()
        videoView.resume()
        // When a recording is being previewed, playback is reloaded from filePath and restarted
        // after the pause in onPause.
        if (videoView.visibility == View.VISIBLE) {
            videoView.setVideoPath(filePath)
            ibPlay.gone()
            videoView.start()
        }
    }

    private fun getVideoContentValues(paramFile: File): ContentValues {
        val duration = viewModel.getVideoDuration(paramFile.absolutePath)
        val current = System.currentTimeMillis()
        viewModel.getVideoResolution(paramFile.absolutePath)
        // Title and display name are the file name. All three date fields use the same current
        // time, and the MIME type is fixed to "video/3gp".
        return ContentValues().apply {
            put(MediaStore.Video.Media.TITLE, paramFile.name)
            put(MediaStore.Video.Media.DISPLAY_NAME, paramFile.name)
            put(MediaStore.Video.Media.MIME_TYPE, "video/3gp")
            put(MediaStore.Video.Media.DATE_TAKEN, current)
            put(MediaStore.Video.Media.DATE_MODIFIED, current)
            put(MediaStore.Video.Media.DATE_ADDED, current)
            put(MediaStore.Video.Media.DATA, paramFile.absolutePath)
            put(MediaStore.Video.Media.DURATION, duration)
            put(MediaStore.Video.Media.SIZE, paramFile.length())
        }
    }
}
