/*
 * Saves the preview fragment's image URL to the album as a GIF. A null URL makes requireNotNull
 * throw IllegalArgumentException.
 */
package lxtx.im.design.ui.frag

import lxtx.im.service.DownloadImageByBreakPointService

internal class PreviewImageFragDownload(private val frag: PreviewImageFrag) : () -> Unit {
    override fun invoke() = download()
    private fun download()  {
        DownloadImageByBreakPointService.saveGifToAlbum(requireNotNull(frag.url))
    }
}
