/*
 * Builds a folder dialog from the fragment's context, folders and mode, and sends folder selection
 * to a FolderMediaLoadedCallback.
 */
package lxtx.im.design.ui.frag

import lxtx.im.design.ui.dialog.PhotoFolderDialog

class PhotoFolderDialogFactory(val frag: PhotosFrag) : () -> PhotoFolderDialog {
    override fun invoke(): PhotoFolderDialog {
        val dialog = PhotoFolderDialog(frag.requireContext(), frag.folders, frag.mode())
        dialog.setOnFolderSelected(FolderMediaLoadedCallback(dialog, this))
        return dialog
    }
}
