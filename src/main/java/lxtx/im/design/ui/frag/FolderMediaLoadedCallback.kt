/*
 * Handles the media list of the folder picked in the dialog: it replaces the fragment's photos
 * with this list, updates the folder name and title when the list is non-empty, and then closes
 * the dialog.
 */
package lxtx.im.design.ui.frag

import lxtx.im.app.R
import lxtx.im.design.ui.dialog.PhotoFolderDialog
import lxtx.im.model.MediaInfo

class FolderMediaLoadedCallback(private val dialog: PhotoFolderDialog, private val factory: PhotoFolderDialogFactory) : (List<MediaInfo>) ->
Unit {
    override fun invoke(it: List<MediaInfo>) {
        val frag = factory.frag
        frag.viewModel.clearAllPhoto()
        frag.viewModel.refreshPhoto(it)
        if (it.isNotEmpty()) {
            // The name comes from the first item; if that is null, the all-media string is used,
            // or an empty string when the dialog has no context.
            frag.folderName = it[0].folderName ?: dialog.hostContext()?.getString(R.string.chat_all_media) ?: ""
            if (frag.mode() == 1)
                frag.titleBar()?.setTitle(frag.title)
            else
                frag.tvTitle.text = frag.title
        }
        dialog.close()
    }
}
