/*
 * Builds the state for the invite screen. init fills in the user name and the invite text.
 * inviteInfo observes the repo's invite value and publishes the invite count, the code and a QR
 * bitmap from it. copyLink and more both read the last invite value the repo holds, so before one
 * arrives the share content is null and the QR URL is empty.
 */
package lxtx.im.design.viewModel.setting

import android.graphics.Bitmap
import app.live.ActionLive
import app.live.Live
import lxtx.im.app.R
import lxtx.im.design.repo.InviteRegisterRepo
import lxtx.im.design.viewModel.QrCodeViewModel
import lxtx.im.model.User
import lxtx.im.model.user.InviteInfo
import vector.ext.Strings
import vector.fit.DensityConverter
import vector.util.Res
import vector.util.ShareUtil

class InviteRegisterViewModel : QrCodeViewModel() {

    private val repo = InviteRegisterRepo()
    private val appName = lazy { Res.getString2(R.string.app_name) }

    val liveInviteNum = Live<String>()
    val liveInvite = Live<String>()
    val liveCodeText = Live<String>()
    val liveCodeImage = Live<Bitmap>()
    val liveName = Live<String>()

    private val codeSize = lazy { DensityConverter.dimenToPx(R.dimen.invite_register_code_size) }
    private val logoMargin = lazy { DensityConverter.dpToPx(1) }
    private val logoRadius = lazy { DensityConverter.dpToPx(8).toFloat() }
    private val logoSize = lazy { DensityConverter.dpToPx(23) }

    override fun init() {
        liveName.setValue(User.get().name)
        liveInvite.setValue(String.format(Res.getString2(R.string.invite_register_invite), appName.value))
    }

    fun inviteInfo(): Live<InviteInfo> {
        val live = repo.liveInvite
        live.observe {
            // The count is appended straight after the localized prefix, with no separator or
            // formatting.
            liveInviteNum.setValue(Res.getString2(R.string.invite_register_num) + it.inviteUsers)
            liveCodeText.setValue(it.code)
            // The QR encodes getUrl(), which reads the repo's current value rather than the
            // callback argument, and the lazies give the logo and code sizes in pixels.
            liveCodeImage.setValue(createQr(getUrl(), getLogoBitmap(logoSize.value), codeSize.value, logoSize.value))
        }
        return live
    }

    fun loadData(): ActionLive<InviteInfo> = repo.inviteInfo()

    fun copyLink() {
        getShareContent()?.let { Strings.copyToClipboard(it) }
        toaster().show(R.string.copy_success)
    }

    fun more() {
        ShareUtil.text().content(getShareContent()).title(Res.getString2(R.string.invite_register)).share()
    }

    private fun getShareContent(): String? {
        val value = repo.liveInvite.value
        // Example: code AB12 fills the link template with "AB12。" plus the app name, then appends
        // "<downloadUrl>?code=AB12".
        return value?.let { String.format(Res.getString2(R.string.invite_register_link), it.code + "。" + appName.value) + getUrl() }
    }

    private fun getUrl(): String {
        // Example: downloadUrl d with code AB12 gives d?code=AB12, and no invite value gives an
        // empty string.
        return repo.liveInvite.value?.let { "${it.downloadUrl}?code=${it.code}" } ?: ""
    }
}
