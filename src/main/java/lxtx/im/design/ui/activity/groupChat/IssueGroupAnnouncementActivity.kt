/*
 * Lets a user write a group announcement of up to 300 characters, optionally attach one picture
 * from the album or camera, and publish it for the group given by groupId. The activity and
 * GroupAnnouncementViewModel share state through observable values: picture, detailText,
 * deleteVisibility, finishEnabled and loading. On a finish tap, loading is shown and uploadPicture
 * runs. A true uploadResult then leads to issueAnnouncement. issueResult hides loading, sends a
 * chat event, shows a toast and closes the screen. Launch arguments can prefill the picture and
 * text.
 */
package lxtx.im.design.ui.activity.groupChat

import android.graphics.Color
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import vector.file.FileType
import vector.util.CameraHelper
import vector.util.StatusBarUtil
import vector.ext.ToastUtils
import common.view.bind.binding
import common.view.event.ViewClickHelper
import common.view.event.addTextChanged
import app.live.bind
import app.live.bindClickable as clickable
import app.live.bindVisible
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import lib.chat.ChatEvents
import lib.chat.location.FileDirs
import lib.chat.ui.NavBarStyler
import lib.chat.ui.activity.BaseActivity
import lib.chat.ui.dialog.PhotoChoiceDialog
import lib.chat.ui.dialog.SecretLoadingDialog
import lib.chat.util.ActivityUtils
import lib.chat.util.PermissionUtils
import lxtx.im.design.ui.activity.PhotosActivityCreator
import lxtx.im.design.viewModel.groupChat.GroupAnnouncementViewModel
import vector.network.image.NImageView
import vector.network.image.RoundCorners

@Creator
class IssueGroupAnnouncementActivity : BaseActivity<GroupAnnouncementViewModel>() {

    /**
     * Required launch argument, passed to every issue() call as the target group.
     */
    @Arg
    var groupId = ""

    /**
     * When non-empty at launch, this is both displayed and stored as the picture URL at the end of
     * setViews.
     */
    @Arg(optional = true)
    var picture: String = ""

    /**
     * Posted into detailText, which is bound to the text field, so it prefills the announcement
     * body.
     */
    @Arg(optional = true)
    var detail: String = ""

    override val layoutId = lxtx.im.app.R.layout.activity_group_announcement

    private val ivChoicePicture by binding<NImageView>(lxtx.im.app.R.id.announcement_iv_choice_pic)
    private val ivDelete by binding<ImageView>(lxtx.im.app.R.id.announcement_iv_delete)
    private val etDes by binding<EditText>(lxtx.im.app.R.id.group_announcement_et_details)
    private val tvFinish by binding<TextView>(lxtx.im.app.R.id.group_announcement_tv_finish)
    private val tvInputNumber by binding<TextView>(lxtx.im.app.R.id.group_announcement_et_number)

    /**
     * Used both as the input length filter and as the counter's denominator, so 42 typed
     * characters show "42/300".
     */
    private val maxInputNumber = 300

    private val loadingDialog by lazy { SecretLoadingDialog(this) }

    companion object {
        /**
         * These codes tell the album picker request apart from the camera request.
         */
        const val albumRequestCode = 0
        const val cameraRequestCode = 1
    }

    /**
     * Runs only once the storage permission is granted, and opens a picker capped at one photo.
     */
    private fun pickPictureFromAlbum() {
        PermissionUtils.request(this, "android.permission.READ_EXTERNAL_STORAGE", lxtx.im.app.R.string.chat_permission_photo) {
            PhotosActivityCreator.create()
                .max(1)
                .affirmText(getString(lxtx.im.app.R.string.confirm))
                .get(this, albumRequestCode)
        }
    }

    private fun takePictureWithCamera() {
        PermissionUtils.request(this, "android.permission.CAMERA", lxtx.im.app.R.string.chat_permission_camera) {
            // 拍照
            val filePath = FileDirs.PHOTO.path() + "photo" + System.currentTimeMillis() + FileType.JPG.suffix()
            // The path is stored in the view model before the camera starts, so it is known when
            // the shot returns.
            viewModel.setPhotoPath(filePath)
            CameraHelper.takePicture(this, filePath, cameraRequestCode)
        }
    }

    private fun issueAnnouncement() {
        // A picture URL starting with "http" goes to issue() as is, and any other value is
        // passed as is too. A picture given at launch takes the "http" branch only if it starts with
        // that prefix.
        if (viewModel.pictureUrl().startsWith("http")) {
            viewModel.issue(groupId, etDes.text.toString(), viewModel.pictureUrl()).observe(this) {
            }
        } else {
            viewModel.issue(groupId, etDes.text.toString(), viewModel.pictureUrl()).observe(this) {
            }
        }
    }

    override fun initNavBar() {
        ActivityUtils.setUp(this)
        NavBarStyler.setTitle(navBar(), lxtx.im.app.R.string.group_announcement)
        StatusBarUtil.setColor(this, Color.BLACK)
    }

    override fun setViews() {
        ivDelete.bindVisible(viewModel.deleteVisibility())
        tvFinish.clickable(viewModel.finishEnabled())
        etDes.bind(viewModel.detailText())
        // Finish is enabled from the start, so an announcement can be issued with empty text or no
        // picture.
        viewModel.finishEnabled().post(true)
        ViewClickHelper.setOnClick(ivChoicePicture) {
            PhotoChoiceDialog(this).onCamera { takePictureWithCamera() }
                .onAlbum { pickPictureFromAlbum() }
                .display()
        }
        etDes.filters = arrayOf(InputFilter.LengthFilter(maxInputNumber))
        etDes.addTextChanged {
            tvInputNumber.text = "${etDes.text.length}/$maxInputNumber"
        }
        // An empty value shows the choose-picture icon and hides delete. Any other value loads it
        // as a URL with a placeholder and shows delete. Both cases round the corners by 5.
        viewModel.picture().observe(this) {
            when {
                it.isEmpty() -> {
                    ivChoicePicture.resource(lxtx.im.app.R.drawable.announcement_icon_choice_pic).transform(RoundCorners(5)).load()
                    viewModel.deleteVisibility().post(View.GONE)
                }
                else -> {
                    ivChoicePicture.placeholder(lxtx.im.app.R.drawable.ic_default_photo).url(it).transform(RoundCorners(5)).load()
                    viewModel.deleteVisibility().post(View.VISIBLE)
                }
            }
        }
        // The tap only shows loading and starts the upload. Issuing continues in the uploadResult
        // observer.
        ViewClickHelper.setOnClick(tvFinish) {
            viewModel.loading().post(true)
            viewModel.uploadPicture()
        }
        // On failure, only the loading dialog is hidden, and the user stays on the screen with
        // their input.
        viewModel.uploadResult().observe(this) {
            if (it)
                issueAnnouncement() else
                viewModel.loading().post(false)
        }
        viewModel.issueResult().observe(this) {
            viewModel.loading().post(false)
            var sendText = etDes.text.toString()
            // When the text is empty, the image string resource is sent instead, so the event
            // never carries empty text.
            if (etDes.text.toString().isEmpty()) sendText = getString(lxtx.im.app.R.string.image)
            ChatEvents.get().send(198, sendText)
            ToastUtils.show(lxtx.im.app.R.string.group_announcement_set_success)
            finish()
        }
        ViewClickHelper.setOnClick(ivDelete) {
            viewModel.deleteVisibility().post(View.GONE)
            // Posting an empty string sends the picture observer into its empty branch, which
            // restores the choose icon.
            viewModel.picture().post("")
        }
        // These values are posted after the picture observer is registered, so a launch picture is
        // shown through the same branch as a picked one.
        if (picture.isNotEmpty()) {
            viewModel.picture().post(picture)
            viewModel.setPictureUrl(picture)
        }
        viewModel.detailText().post(detail)

        viewModel.loading().observe(this) {
            when (it) {
                true -> loadingDialog.display()
                false -> loadingDialog.close()
            }
        }
    }
}
