/*
 * Screen for writing a friend-circle post: a text field plus a three-column grid of photos managed
 * by SendFriendCircleViewModel. Photos passed in when the screen opens go to the view model in
 * setViews. The view model's addPhotoLive opens a dialog that leads to the camera or the album
 * picker, each behind a permission annotation. Its emptyLive opens a blocking dialog. Sending runs
 * viewModel.sendFriendCircle inside an Observable turned into a live action. A loading dialog
 * follows that action's states, and success shows a toast and closes the screen.
 */
package lxtx.im.design.ui.activity.friendCircle

import android.Manifest
import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.EditText
import eth.rx.wrap
import app.net.toLive
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import io.reactivex.Observable
import lib.chat.file.ChatPaths
import lib.chat.model.ChoicePhoto
import lib.chat.ui.activity.BaseListActivity
import lib.chat.ui.dialog.ChoicePhotosDialog
import lib.chat.ui.dialog.SecretLoadingDialog
import app.live.ActionLive
import app.live.observe
import lxtx.im.app.R
import lxtx.im.design.ui.activity.PhotosActivityCreator
import lxtx.im.design.ui.dialog.CommonDialog
import lxtx.im.design.viewModel.friendCircle.SendFriendCircleViewModel
import vaop.annotation.Permission
import org.aspectj.lang.JoinPoint
import vector.analytics.ActivityLogger
import vector.ext.bind.bindView
import vector.ext.toast
import vector.file.FileSuffix
import vector.fit.DensityConverter
import vector.util.CameraHelper
import common.system.KeyboardHelper
import vector.util.StatusBarUtil
import app.live.doAction
import app.live.execute
import app.live.onError

@Creator
class SendFriendCircleActivity : BaseListActivity<SendFriendCircleViewModel>() {
    /**
     * Optional and may be null; it is handed to viewModel.setPhotos unchanged.
     */
    @Arg(optional = true)
    var photos: ArrayList<ChoicePhoto>? = null
    /**
     * Holds the value that clickAlbum passes, so checkAlbum can cap the picker at MAX minus it;
     * for example, 3 leaves room for 6.
     */
    private var numAlbum = 0
    private val etContent: EditText by bindView(R.id.send_friend_et_content)
    /**
     * Cannot be cancelled and offers a single button, so the user must acknowledge that getting
     * the images failed.
     */
    private val emptyDialog: CommonDialog by lazy {
        CommonDialog.create(this) {
            setContent("图片获取失败")
            addButton("返回")
            setCancelable(false)
        }
    }
    private val dialog: SecretLoadingDialog by lazy { SecretLoadingDialog(this) }

    override val layoutId: Int
        get() = R.layout.activity_send_friend_circle

    override fun initNavBar() {
        navBar().setBackgroundColor(Color.WHITE)
        navBar().left.addText(R.string.cancel, R.color.text_title, DensityConverter.dp(16)) {
            finish()
        }
        navBar().right.addText(R.string.friend_circle_send, R.color.text_title, DensityConverter.dp(16)) {
            sendFriendCircle()
        }
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setColor(this, Color.BLACK)
        setLayoutManager(GridLayoutManager(this, SPAN_COUNT))
        scrollableView.scrollable.overScrollMode = View.OVER_SCROLL_NEVER
        scrollableView.scrollable.setBackgroundResource(R.color.white)
        viewModel.addPhotoLive.observe {
            ChoicePhotosDialog(this@SendFriendCircleActivity)
                .clickCamera {
                    checkCamera()
                    ActivityLogger.log("The circle of friends_ camera_ take a photo")
                }
                .clickAlbum {
                    numAlbum = it
                    checkAlbum()
                    ActivityLogger.log("The circle of friends_ camera_ select from the album")
                }
                .cancel {
                    buryPoint()
                }
                .show()
        }
        // Only a true value shows the dialog; the show is posted through runOnUiThread.
        viewModel.emptyLive.observe {
            if (it) {
                runOnUiThread {
                    emptyDialog.show()
                }
            }
        }
        viewModel.setPhotos(photos)
    }

    fun buryPoint() {
        ActivityLogger.log("The circle of friends_ camera_cancel")
    }

    private fun sendFriendCircle() {
        // The keyboard is closed before the loading dialog can appear.
        if (KeyboardHelper.isVisible()) {
            KeyboardHelper.hide(etContent)
        }
        // The !! makes a null result throw inside the callable, so it arrives through onError
        // instead of as an emitted value.
        val observable = Observable.fromCallable { viewModel.sendFriendCircle(etContent.text.toString())!! }
        val sendLive = observable.wrap().toLive()
        // Cancelling the dialog cancels the outer action; once execute supplies the inner live,
        // the handler is replaced so that cancel reaches it instead.
        dialog.onCancel { sendLive.cancel() }
        sendLive.execute { eLive ->
            dialog.onCancel { eLive.cancel() }
            // Any state other than LOADING, including success and error, dismisses the dialog.
            eLive.onState {
                if (it == ActionLive.State.LOADING) {
                    dialog.show()
                } else {
                    dialog.dismiss()
                }
            }.execute { toast(R.string.friend_circle_send_success); finish() }.doAction(this)
        }.onState { if (it == ActionLive.State.LOADING) dialog.show() else if (it == ActionLive.State.ERROR) dialog.dismiss() }.onError {
            // No error toast appears while emptyLive is true, because the empty dialog already
            // tells the user.
            if (viewModel.emptyLive.value != true) {
                toast(it.message)
            }
        }.doAction(this)
    }

    @Permission(Manifest.permission.CAMERA, messageId = R.string.camera_permission)
    private fun checkCamera() {
        // Builds a unique file name such as photoDir + "photo" + current millis + the JPG
        // extension, and stores it on the view model before the camera starts.
        val path = ChatPaths.photoDir() + "photo${System.currentTimeMillis()}${FileSuffix.JPG.extension()}"
        viewModel.cameraUrl = path
        CameraHelper.startCamera(this, path, REQUEST_CAMERA)
    }

    @Permission(Manifest.permission.READ_EXTERNAL_STORAGE, messageId = R.string.write_permission)
    private fun checkAlbum() {
        PhotosActivityCreator
            .create()
            .max(MAX - numAlbum)
            .get(this, REQUEST_ALBUM)
    }

    companion object {
        const val RESULT = "RESULT"
        const val SPAN_COUNT = 3
        /**
         * The total number of photos a post may hold; the album picker gets whatever room is left.
         */
        const val MAX = 9
        /**
         * These request codes let the album and camera results be told apart when they come back.
         */
        const val REQUEST_ALBUM = 0
        const val REQUEST_CAMERA = 1

        /** Body of the camera permission check, run by SendFriendCircleActivityCallA. */
        @JvmStatic
        fun firstAroundBody(activity: SendFriendCircleActivity, joinPoint: JoinPoint) {
            activity.checkCamera()
        }

        /** Body of the album permission check, run by SendFriendCircleActivityCallB. */
        @JvmStatic
        fun secondAroundBody(activity: SendFriendCircleActivity, joinPoint: JoinPoint) {
            activity.checkAlbum()
        }
    }
}
