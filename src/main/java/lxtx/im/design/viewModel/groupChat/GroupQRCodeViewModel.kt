/*
 * Builds a QR code bitmap that encodes a group's id, name and scan type as Gson JSON, and
 * publishes it through liveCodeImage. The logo and code sizes are worked out lazily on first use,
 * so each pixel conversion runs once per view model.
 */
package lxtx.im.design.viewModel.groupChat

import android.graphics.Bitmap
import app.live.Live
import lib.yx.attachment.GsonUtil
import lxtx.im.app.R
import lxtx.im.design.viewModel.QrCodeViewModel
import lxtx.im.model.wallet.GroupCodeInfo
import vector.fit.DensityConverter

class GroupQRCodeViewModel : QrCodeViewModel() {

    /**
     * The logo side is 42 dp converted to pixels, read through logoSize2.
     */
    private val logoSizeDelegate = lazy {
        DensityConverter.dpToPx(42)
    }

    private val codeSizeDelegate = lazy {
        DensityConverter.getDimensionPx(R.dimen.group_info_code_size)
    }

    val liveCodeImage = Live<Bitmap>()

    fun getQRCodeBitmap(groupId: String, groupName: String) {

        val info = GroupCodeInfo()
        info.groupId = groupId
        info.groupName = groupName
        info.scanType = "0"

        val json = GsonUtil.gson.toJson(info)

        // The logo bitmap is requested at the same logoSize2 that is passed as logoSize.
        val ret = createQr(
                content = json,
                logoBitmap = getLogoBitmap(logoSize2),
                codeSize = codeSize2,
                logoSize = logoSize2
        )

        liveCodeImage.value = ret
    }

    fun share() {

    }

    private val logoSize2: Int
        get() {
            return logoSizeDelegate.value
        }

    private val codeSize2: Int
        get() {

            return codeSizeDelegate.value
        }
}
