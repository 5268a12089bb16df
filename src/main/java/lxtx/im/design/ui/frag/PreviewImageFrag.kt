/*
 * Picks the shown url in setViews, preferring an existing local file over largerPhoto. Every later
 * change of the url, from the original button or from updateImage, goes through show. Saving works
 * on whatever url is current: a file on disk is decoded and written to the album here, and
 * anything else goes to the download service.
 */
package lxtx.im.design.ui.frag

import android.graphics.BitmapFactory
import android.widget.TextView
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ui.frag.BaseSimpleFrag
import lxtx.im.app.R
import lxtx.im.design.ui.dialog.ChoiceMoneyDialog
import lxtx.im.extensions.saveToAlbum
import lxtx.im.service.DownloadImageByBreakPointServiceCreator
import lxtx.im.service.OperationType
import vector.ext.bind.bindView
import vector.ext.toast
import vector.ext.ui.click
import vector.ext.ui.gone
import vector.ext.ui.visible
import vector.network.image.NImageView
import vector.network.photo.Info
import vector.util.Res
import wallet.export.model.WalletCoins
import java.io.File

/**
 * One full-screen image of a preview pager: the larger (or local) image, a button that loads the
 * original with its size, and a long press that saves the image to the album.
 */
@Creator
class PreviewImageFrag : BaseSimpleFrag() {

    @Arg
    var largerPhoto: String = ""

    @Arg(optional = true)
    var originalPhoto: String? = null

    /** Size of the original in bytes; 0 when unknown. */
    @Arg(optional = true)
    var originalPhotoSize: Long = 0

    /** Where the thumbnail sat on screen, for the opening animation. */
    @Arg(optional = true)
    var info: Info? = null

    @Arg(optional = true)
    var enter: Boolean? = null

    /** Opened from a chat message: a tap closes the preview. */
    @Arg(optional = true)
    var fromChat: Boolean = false

    @Arg(optional = true)
    var localFilePath: String? = null

    /** The url shown now. */
    var url: String? = null

    var selectedCoin: WalletCoins? = null

    val choiceMoneyDialog: ChoiceMoneyDialog by lazy { ChoiceMoneyDialog(requireContext()) }

    private val ivImage: NImageView by bindView(R.id.preview_image_iv)
    private val tvOriginal: TextView by bindView(R.id.preview_image_tv_original)

    override val layoutId: Int
        get() = R.layout.frag_preview_image

    override fun setViews() {
        val local = localFilePath
        // A local path that no longer exists falls back to largerPhoto.
        url = if (local != null && File(local).exists()) local else largerPhoto
        show()
        val original = originalPhoto
        // There is no original button when there is no original or when it is already the image
        // shown.
        if (original.isNullOrEmpty() || original == url) {
            tvOriginal.gone()
        } else {
            tvOriginal.visible()
            // Bytes become kilobytes before formatting: 2 097 152 bytes reaches the formatter as
            // 2048.0, and an unknown size of 0 as 0.0.
            val size = PreviewImageFragFormat().format(originalPhotoSize / 1024.0)
            tvOriginal.text = Res.getString2(R.string.preview_view_original, size)
            tvOriginal.click {
                // Once the original is shown the button goes away, so it loads at most once.
                url = original
                show()
                tvOriginal.gone()
            }
        }
        if (fromChat) ivImage.click { activity?.finish() }
        // Returning true consumes the long press.
        ivImage.setOnLongClickListener {
            save()
            true
        }
    }

    /** Shows an edited copy in place of the image. */
    fun updateImage(url: String) {
        this.url = url
        // Also recorded as localFilePath, so a later setViews shows the edited copy if the file
        // still exists.
        localFilePath = url
        show()
    }

    private fun show() {
        ivImage.load(url).onLoadError(PreviewImageFragIgnoreError).show()
    }

    /** Local files are saved at once; a remote image is downloaded by the service, which saves it. */
    private fun save() {
        val current = url ?: return
        // The .gif check ignores case, so a url ending in .GIF is downloaded as a gif.
        val isGif = current.endsWith(".gif", true)
        if (File(current).exists()) {
            val bitmap = BitmapFactory.decodeFile(current)
            // The file name joins the app name and the current time; a file that fails to decode
            // reports failure.
            val saved = bitmap?.saveToAlbum(Res.getString2(R.string.app_name) + "_" + System.currentTimeMillis() + ".jpg") ?: false
            toast(if (saved) R.string.me_save_successfully else R.string.me_save_failed)
        } else {
            DownloadImageByBreakPointServiceCreator.create()
                .url(current)
                .isGif(isGif)
                .operationType(OperationType.SAVE_ALBUM.ordinal)
                .get(requireContext())
        }
    }
}
