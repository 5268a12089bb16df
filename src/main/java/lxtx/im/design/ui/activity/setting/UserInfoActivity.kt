/*
 * The avatar row offers camera or album. Each choice passes a permission check whose body,
 * startCamera or startAlbum, is also reachable through proceedGuarded and proceedOtherGuarded. The
 * view model reads the activity results under the request codes below, and the screen reacts only
 * to its live data: livePhoto opens the cropper, liveClip is uploaded, and liveName and liveAvatar
 * refresh the row. The name row opens the nickname editor with the current text.
 */
package lxtx.im.design.ui.activity.setting

import android.Manifest
import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.im.util.AvatarUtil
import app.im.util.NavBarUtil
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.request
import lib.chat.file.ChatPaths
import lib.chat.ui.activity.BaseActivity
import lib.chat.ui.dialog.ChoicePhotosDialog
import lxtx.im.app.R
import lxtx.im.design.ui.activity.ClipImgActivityCreator
import lxtx.im.design.ui.activity.PhotosActivityCreator
import lxtx.im.design.viewModel.UserInfoViewModel
import org.aspectj.lang.JoinPoint
import vaop.annotation.Permission
import vector.ext.bind.bindView
import vector.ext.ui.setOnClick
import vector.file.FileSuffix
import vector.network.image.NImageView
import vector.util.CameraHelper
import vector.util.StatusBarUtil

/**
 * My profile: the avatar (taken or picked, then cropped and uploaded) and the nickname.
 */
class UserInfoActivity : BaseActivity<UserInfoViewModel>() {
    override val layoutId: Int
        get() = R.layout.activity_user_info

    private val layoutAvatar: View by bindView(R.id.user_info_layout_avatar)
    private val ivAvatar: NImageView by bindView(R.id.user_info_iv_avatar)
    private val layoutName: View by bindView(R.id.user_info_layout_name)
    private val tvName: TextView by bindView(R.id.user_info_tv_name)

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar, R.string.user_info_title)
    }

    override fun setViews() {
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        layoutAvatar.setOnClick {
            ChoicePhotosDialog(this)
                .clickCamera { checkCamera() }
                .clickAlbum { checkAlbum() }
                .show()
        }
        layoutName.setOnClick {
            // The shown name seeds the editor, and its result comes back under REQUEST_NAME.
            NicknameActivityCreator.create(tvName.text.toString()).get(this, REQUEST_NAME)
        }
        viewModel.liveName.observe(this) { tvName.text = it }
        viewModel.liveAvatar.observe(this) {
            // Every new URL is loaded with the avatar shaper and the default head placeholder.
            ivAvatar.url(it).shaper(AvatarUtil.avatarShaper).placeholder(R.drawable.ic_default_user_head_portrait).load()
        }
        // A taken or picked photo is cropped first; the crop comes back as base64 and is uploaded.
        viewModel.livePhoto.observe(this) {
            ClipImgActivityCreator.create(it).get(this, REQUEST_CLIP)
        }
        viewModel.liveClip.observe(this) {
            // A null crop is ignored; otherwise the upload request runs, tied to this screen.
            if (it != null) viewModel.uploadInfo(it).request(this)
        }
    }

    @Permission(Manifest.permission.CAMERA, messageId = R.string.camera_permission)
    private fun checkCamera() = startCamera()

    @Permission(Manifest.permission.READ_EXTERNAL_STORAGE, messageId = R.string.write_permission)
    private fun checkAlbum() = startAlbum()

    private fun startCamera() {
        // The path is handed to the view model before the camera writes to it.
        val path = ChatPaths.photoDir() + "avatar${System.currentTimeMillis()}${FileSuffix.JPG.extension()}"
        viewModel.cameraUrl = path
        CameraHelper.startCamera(this, path, REQUEST_CAMERA)
    }

    private fun startAlbum() {
        // max(1) lets the album return a single photo.
        PhotosActivityCreator.create().max(1).get(this, REQUEST_ALBUM)
    }

    /** UserInfoViewModel.onActivityResult reads the results under these codes. */
    companion object {
        /**
         * Each result is matched by one of these values, so the four must stay distinct.
         */
        const val REQUEST_ALBUM = 0
        const val REQUEST_CAMERA = 1
        const val REQUEST_NAME = 2
        const val REQUEST_CLIP = 3

        /** Body of the camera permission check, run by UserInfoCallA once the permission is held. */
        @JvmStatic
        fun proceedGuarded(activity: UserInfoActivity, joinPoint: JoinPoint) {
            activity.startCamera()
        }

        /** Body of the album permission check, run by UserInfoCallB. */
        @JvmStatic
        fun proceedOtherGuarded(activity: UserInfoActivity, joinPoint: JoinPoint) {
            activity.startAlbum()
        }
    }
}
