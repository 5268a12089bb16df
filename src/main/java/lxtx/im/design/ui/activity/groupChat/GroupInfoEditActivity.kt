/*
 * Edits a group's avatar, name and introduction and saves them together. The avatar comes from the
 * camera or the album, each behind a permission check whose advised body starts the picker;
 * results come back under the REQUEST codes and the view model turns them into liveAvatarPath. The
 * name is picked on GroupRenameActivity under REQUEST_NAME and kept in liveName. Save sends the
 * introduction to the view model. When liveSaved fires, the local record takes the new name and
 * the page returns the name and the trimmed introduction with RESULT_OK.
 */
package lxtx.im.design.ui.activity.groupChat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.im.util.AvatarUtil
import app.im.util.NavBarUtil
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lib.chat.file.ChatPaths
import lib.chat.ui.activity.BaseActivity
import lib.chat.ui.dialog.ChoicePhotosDialog
import lxtx.im.app.R
import lxtx.im.design.ui.activity.PhotosActivityCreator
import lxtx.im.design.viewModel.groupChat.GroupInfoEditViewModel
import lxtx.im.service.CommonService
import lxtx.im.service.CommonServiceCreator
import org.aspectj.lang.JoinPoint
import vaop.annotation.Permission
import vector.ext.bind.bindView
import vector.ext.ui.setOnClick
import vector.file.FileSuffix
import vector.fit.DensityConverter
import vector.network.image.NImageView
import vector.util.CameraHelper
import vector.util.StatusBarUtil

/**
 * Edits the group's avatar, name and introduction. The name is picked on GroupRenameActivity and
 * saved here together with the other two.
 */
@Creator
class GroupInfoEditActivity : BaseActivity<GroupInfoEditViewModel>() {

    @Arg
    var groupId: String = ""

    @Arg
    var groupName: String = ""

    @Arg
    var introduction: String = ""

    @Arg
    var groupAvatar: String = ""

    private val layoutAvatar: View by bindView(R.id.group_edit_layout_avatar)
    private val ivAvatar: NImageView by bindView(R.id.group_edit_iv_avatar)
    private val layoutName: View by bindView(R.id.group_edit_layout_name)
    private val tvName: TextView by bindView(R.id.group_edit_tv_name)
    private val etIntroduction: EditText by bindView(R.id.group_edit_et_introduction)

    override val layoutId: Int
        get() = R.layout.activity_group_info_edit

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar2, R.string.group_edit_info)
        navBar2.right.addText(R.string.save, R.color.text_title, DensityConverter.dpToPx(16)) {
            // The introduction is sent as typed; only the copy put into the result is trimmed.
            viewModel.save(groupId, etIntroduction.text.toString()).withLoading(this)
        }
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setColor(this, Color.BLACK)
        etIntroduction.setText(introduction)
        // Shows the avatar passed in until a new picture arrives through liveAvatarPath.
        ivAvatar.url(groupAvatar).shaper(AvatarUtil.avatarShaper).placeholder(R.drawable.ic_default_group_head_portrait).load()
        viewModel.liveAvatarPath.observe(this) {
            ivAvatar.url(it).shaper(AvatarUtil.avatarShaper).placeholder(R.drawable.ic_default_group_head_portrait).load()
        }
        viewModel.liveName.observe(this) { tvName.text = it }
        // Set after the observer is attached, so the name row shows the starting name at once and
        // later picks replace it.
        viewModel.liveName.value = groupName
        layoutAvatar.setOnClick {
            ChoicePhotosDialog(this)
                    .clickCamera { checkCamera() }
                    .clickAlbum { checkAlbum() }
                    .show()
        }
        layoutName.setOnClick {
            // Only the new name comes back; the server call is made on saving.
            GroupRenameActivityCreator.create("", tvName.text.toString()).get(this, REQUEST_NAME)
        }
        viewModel.liveSaved.observe(this) {
            // Falls back to the name passed in if liveName has no value.
            val name = viewModel.liveName.value ?: groupName
            // The local group record follows the server name.
            CommonServiceCreator.create(CommonService.SAVE_GROUP_NAME)
                    .groupId(groupId)
                    .groupName(name)
                    .get(this)
            setResult(Activity.RESULT_OK, Intent()
                    .putExtra(GroupRenameActivity.EXTRA_GROUP_NAME, name)
                    .putExtra(EXTRA_INTRODUCTION, etIntroduction.text.toString().trim()))
            finish()
        }
    }

    @Permission(Manifest.permission.CAMERA, messageId = R.string.camera_permission)
    private fun checkCamera() = startCamera()

    @Permission(Manifest.permission.READ_EXTERNAL_STORAGE, messageId = R.string.write_permission)
    private fun checkAlbum() = startAlbum()

    private fun startCamera() {
        // The path is handed to the view model before the camera writes to it.
        val path = ChatPaths.photoDir() + "group${System.currentTimeMillis()}${FileSuffix.JPG.extension()}"
        // The view model reads cameraPath when the REQUEST_CAMERA result comes back.
        viewModel.cameraPath = path
        CameraHelper.startCamera(this, path, REQUEST_CAMERA)
    }

    private fun startAlbum() {
        // max(1) limits the album to a single picture, since only one avatar is set.
        PhotosActivityCreator.create().max(1).get(this, REQUEST_ALBUM)
    }

    /** GroupInfoEditViewModel.onActivityResult reads the results under these codes. */
    companion object {
        const val REQUEST_ALBUM = 0
        const val REQUEST_CAMERA = 1
        const val REQUEST_NAME = 2

        /** Result extra holding the saved introduction. */
        const val EXTRA_INTRODUCTION = "introduction"

        /** Body of the camera permission check, run by GroupInfoEditFirstInvoker. */
        @JvmStatic
        fun firstAdvisedBody(activity: GroupInfoEditActivity, joinPoint: JoinPoint) {
            activity.startCamera()
        }

        /** Body of the album permission check, run by GroupInfoEditSecondInvoker. */
        @JvmStatic
        fun secondAdvisedBody(activity: GroupInfoEditActivity, joinPoint: JoinPoint) {
            activity.startAlbum()
        }
    }
}
