/*
 * Keeps the profile screen's name, avatar, picked photo and cropped image in observable values.
 * The name and avatar come from the stored User on init and again after a successful avatar
 * upload. onActivityResult sorts results by request code: 0 is gallery photos, 1 is the camera
 * file in cameraUrl, 2 reloads the name, and 3 base64-encodes the bitmap ClipImgActivity holds
 * statically. The suffix taken from a gallery pick is later passed to uploadInfo.
 */
package lxtx.im.design.viewModel

import android.app.Activity
import android.content.Intent
import app.net.ELive
import lib.chat.model.ChoicePhoto
import lib.chat.ui.viewModel.BaseViewModel
import app.live.Live
import lxtx.im.design.repo.UserInfoRepo
import lxtx.im.design.ui.activity.ClipImgActivity
import lxtx.im.model.User
import lxtx.im.util.FileNameUtil
import vector.ext.BitmapHelper
import vector.ext.Strings
import vector.ext.base64
import app.live.onError
import app.live.onSuccess

class UserInfoViewModel : BaseViewModel() {

    private val photos by lazy { ArrayList<ChoicePhoto>() }

    val repo = UserInfoRepo()

    val liveClip = Live<String>()

    val livePhoto = Live<String>()

    val liveName = Live<String>()

    val liveAvatar = Live<String>()

    // 后缀
    private var suffix = ""

    override fun init() {
        super.init()
        refreshByUser(User.get())
    }

    private fun refreshByUser(user: User) {
        liveName.value = user.name
        liveAvatar.value = user.userAvatarUrl
    }

    /**
     * On success, copies the new avatar URL into the stored User, saves it and republishes name
     * and avatar; on failure, the error message goes to liveToast.
     */
    fun uploadInfo(path: String): ELive<User> {
        // Fall back to png when no suffix is known from the chosen photo
        if (Strings.isEmpty(suffix)) {
            suffix = "png"
        }
        return repo.upload(path, suffix).onSuccess {
            val user = User.get()
            user.userAvatarUrl = it.userAvatarUrl
            user.update()
            refreshByUser(user)
        }.onError {
            liveToast.value = it.message
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are dropped for every request code.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            0 -> {
                // 相册
                val images = data?.getSerializableExtra("RESULT") as? ArrayList<ChoicePhoto>
                if (images != null && images.isNotEmpty()) {
                    photos.addAll(images)
                    // The suffix comes from the first image only, and the camera branch never
                    // changes it, so a camera photo uploads with the last gallery suffix or the
                    // png fallback.
                    suffix = FileNameUtil.fromPath(images[0].url)
                    livePhoto.value = images[0].url
                }
            }
            1 -> {
                // 相机
                cameraUrl?.let {
                    val photo = ChoicePhoto()
                    photo.url = it
                    photos.add(photo)
                    livePhoto.value = it
                }
            }
            2 -> {
                liveName.value = User.get().name
            }
            3 -> {
                // 裁剪
                val b = ClipImgActivity.clipBmp?.let { BitmapHelper.toByteArray(it) }
                // The static bitmap is cleared once read; if none was set, liveClip receives null.
                ClipImgActivity.clearClipBitmap()
                liveClip.value = b?.base64()
            }
        }
    }

    /**
     * Must be set before the camera is launched with request code 1, or that result is ignored.
     */
    var cameraUrl: String? = null
}
