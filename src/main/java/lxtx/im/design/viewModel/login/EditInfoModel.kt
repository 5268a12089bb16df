/*
 * Holds the state of a profile-editing screen: a nickname, an avatar picked from the album, shot
 * with the camera or clipped, and saved login credentials. onActivityResult turns picker results
 * into cameraUrl and, after clipping, into bytes and a base64 string. upload sends the base64
 * string, a file name derived from cameraUrl, and the nickname through EditInfoRepo. login reuses
 * the phone, password and country code passed to setInfo. syncData clears the avatar and nickname
 * fields.
 */
package lxtx.im.design.viewModel.login

import android.app.Activity
import android.content.Intent
import app.build.Logger
import lib.chat.ext.toast
import lib.chat.location.PasswordEncoder
import lib.chat.model.ChoicePhoto
import lib.chat.model.CountryInfo
import app.live.ActionLive
import app.live.Live
import app.chat.design.repo.login.EditInfoRepo
import app.chat.design.repo.login.LoginRepo
import lxtx.im.design.ui.activity.ClipImgActivity
import lxtx.im.facade.SpUser
import lxtx.im.model.LoginInfo
import lxtx.im.model.User
import lxtx.im.util.FileNameUtil
import vector.ext.BitmapHelper
import vector.ext.base64
import app.live.onError
import app.live.onSuccess

class EditInfoModel : BaseLoginViewModel() {

    private val editRepo = EditInfoRepo()

    private val loginRepo = LoginRepo()

    val photoBytesLive = Live<ByteArray>()

    val nicknameLive = Live<String>()

    /**
     * Filled only by the nicknameLive observer registered in init, so it stays null until init has
     * run and the live data emits.
     */
    private var nickname: String? = null

    private var photoBase64: String? = null

    val cameraUrlLive = Live<String>()
    var cameraUrl: String? = null

    private val loginResultLive = Live<User>()

    var from: OtherFragType = OtherFragType.REGISTER

    private var pwd: String? = null

    val completeInfoLive = Live<Boolean>()
    val missInfoLive = Live<Boolean>()

    override fun init() {
        super.init()
        nicknameLive.observe {
            nickname = it
        }
        photoBytesLive.observe {}
    }

    fun loadUserInfo(): Live<User> {
        val login = editRepo.getLoginLive()
        login.observe {
            // The loaded user is written to SpUser only when the screen came from a phone or
            // password login; from REGISTER it is only returned.
            if (from == OtherFragType.LOGIN_PHONE || from == OtherFragType.LOGIN_PWD) {
                SpUser.updateUser(it)
            }
        }
        return login
    }

    fun checkCompleteness() {
        // Info counts as missing only when both avatar and nickname are absent; either one alone
        // marks it complete.
        if (photoBase64 == null && nickname == null) {
            missInfoLive.value = true
        } else {
            completeInfoLive.value = true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_ALBUM -> {
                // The album result is read as a serializable list whose first element is a
                // ChoicePhoto; only its url is kept.
                val result = data?.getSerializableExtra("RESULT") as? ArrayList<*>
                if (result != null && result.size > 0) {
                    cameraUrl = (result[0] as ChoicePhoto).url
                    cameraUrlLive.value = cameraUrl
                }
            }
            REQUEST_CAMERA -> {
                // The camera result carries no path, so the value must already be in cameraUrl
                // before the camera starts; without it nothing is published.
                val cameraUrl = this.cameraUrl ?: return
                Logger.debug("CAMERA", cameraUrl)
                this.cameraUrl = cameraUrl
                cameraUrlLive.value = cameraUrl
            }
            REQUEST_CLIP -> {
                var bytes: ByteArray? = null
                // The clipped bitmap comes through a static field on ClipImgActivity and is
                // cleared after reading so a later result cannot reuse it; a missing bitmap posts
                // null bytes and sets a null base64.
                val bitmap = ClipImgActivity.clipBmp
                if (bitmap != null) {
                    bytes = BitmapHelper.toBytes(bitmap)
                }
                ClipImgActivity.clipBmp = null
                photoBytesLive.value = bytes
                photoBase64 = bytes?.base64()
            }
            else -> {}
        }
    }

    fun upload(): ActionLive<User> {
        return editRepo
            .loginPhone(photoBase64, cameraUrl?.let { FileNameUtil.fromPath(it) }, nickname)
            .onError { toast(it) }
    }

    fun setInfo(loginInfo: LoginInfo?) {
        loginInfo?.let {
            phone = it.phone
            pwd = it.pwd
            countryCode = it.countryCode
            countryNameLive.value = it.name
            countryNumLive.value = it.phoneCode
        }
    }

    fun login(): ActionLive<User> {
        val action = loginResultLive.execute(
            loginRepo.loginPwd(phone, PasswordEncoder.encode(pwd), countryCode)
        )
        action.onSuccess {
            loginSuccess(it)
        }.onError { toast(it) }
        return action
    }

    override fun syncData(countryInfo: CountryInfo) {
        super.syncData(countryInfo)
        // After a country sync, checkCompleteness reports missing info until a new avatar or
        // nickname is set.
        cameraUrl = null
        nickname = null
        photoBase64 = null
    }

    companion object {
        // Request codes for picking, shooting and clipping the avatar
        const val REQUEST_ALBUM = 1
        const val REQUEST_CAMERA = 2
        const val REQUEST_CLIP = 3
    }
}
