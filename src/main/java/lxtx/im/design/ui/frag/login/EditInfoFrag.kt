/*
 * Profile page of the login flow. It binds its own views and leaves the base class's shared inputs
 * null, so those bindings are skipped. Tapping complete runs checkCompleteness, which leads either
 * to an upload or to a missing-info toast. A saved profile then either logs the new account in or
 * goes straight to the home screen. The avatar comes from the album or the camera and is shown
 * from photoBytesLive.
 */
package lxtx.im.design.ui.frag.login

import android.graphics.BitmapFactory
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.live.bindEditText
import app.live.onSuccess
import lib.chat.ext.withLoading
import lib.chat.location.FileDirs
import lib.chat.ui.dialog.PhotoChoiceDialog
import lib.chat.util.PermissionUtils
import lxtx.im.app.R
import lxtx.im.design.ui.activity.ClipImgActivityCreator
import lxtx.im.design.ui.activity.PhotosActivityCreator
import lxtx.im.design.viewModel.login.EditInfoModel
import lxtx.im.design.viewModel.login.OtherFragType
import vector.ext.ToastUtils
import vector.ext.bind.bind
import vector.file.FileType
import vector.util.CameraHelper

/**
 * Fills in the profile (avatar, nickname) after registering, or after logging in to an account
 * that has none, then finishes the login.
 */
class EditInfoFrag : BaseLoginFragment<EditInfoModel>() {

    private val ivAvatar by bind<ImageView>(R.id.edit_info_iv_avatar)
    private val etNickname by bind<EditText>(R.id.edit_info_et_nickname)
    private val tvComplete by bind<TextView>(R.id.edit_info_tv_complete)

    override val layoutId: Int
        get() = R.layout.frag_edit_info

    /**
     * The page the user came from. Coming from registering, the entered phone and password are
     * taken over to log in once the profile is saved.
     */
    fun setFrom(from: OtherFragType) {
        // Must be set before the profile is saved, since the save handler branches on from.
        viewModel.from = from
        if (from == OtherFragType.REGISTER) {
            // Found only while the register page is still in this fragment manager; otherwise
            // setInfo gets null.
            val register = fragmentManager?.fragments?.filterIsInstance<RegisterFrag>()?.firstOrNull()
            viewModel.setInfo(register?.viewModel?.loginInfo())
        }
    }

    override fun findViews() {
        etNickname.bindEditText(viewModel.nicknameLive)

        viewModel.cameraUrlLive.observe(this) {
            // A photo path from the view model goes to the clip screen under REQUEST_CLIP.
            ClipImgActivityCreator.create(it).get(this, EditInfoModel.REQUEST_CLIP)
        }
        viewModel.photoBytesLive.observe(this) { bytes ->
            if (bytes == null) {
                ivAvatar.setImageResource(R.drawable.ic_default_user_head_portrait)
            } else {
                ivAvatar.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
            }
        }
        // Saved profile: a new account logs in now; a logged-in one goes on to the home screen.
        viewModel.loadUserInfo().observe(this) {
            if (viewModel.from == OtherFragType.REGISTER) {
                // The IM login's success reaches bindLogin, which runs LoginFlow because this page
                // is an EditInfoFrag.
                viewModel.login().onSuccess { viewModel.manualLoginNIM() }.withLoading(requireContext())
            } else {
                LoginFlow(this).start()
            }
        }
        viewModel.completeInfoLive.observe(this) {
            viewModel.upload().withLoading(requireContext())
        }
        viewModel.missInfoLive.observe(this) {
            ToastUtils.show(R.string.edit_info_miss)
        }

        ivAvatar.setOnClickListener { choosePhoto() }
        // Complete only runs the check; the upload starts from completeInfoLive.
        tvComplete.setOnClickListener { viewModel.checkCompleteness() }
    }

    private fun choosePhoto() {
        PhotoChoiceDialog(requireContext())
            .onAlbum {
                PermissionUtils.request(this, "android.permission.READ_EXTERNAL_STORAGE", R.string.chat_permission_photo) {
                    // Only one photo may be picked, and it comes back under REQUEST_ALBUM.
                    PhotosActivityCreator.create().max(1).get(this, EditInfoModel.REQUEST_ALBUM)
                }
            }
            .onCamera {
                PermissionUtils.request(this, "android.permission.CAMERA", R.string.chat_permission_camera) {
                    // The path is kept before the camera opens, so the result can find the photo.
                    val path = FileDirs.PHOTO.path() + "avatar" + System.currentTimeMillis() + FileType.JPG.suffix()
                    // The millisecond stamp gives each shot its own file name.
                    viewModel.cameraUrl = path
                    CameraHelper.takePicture(this, path, EditInfoModel.REQUEST_CAMERA)
                }
            }
            .display()
    }
}
