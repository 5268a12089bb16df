/*
 * Shows one chat's photos in a four-column grid and opens a full-screen viewer. On a tap it builds
 * parallel lists of image URLs and local paths from the adapter's current data, so the viewer's
 * index matches the tapped cell. chatSessionId picks which chat is loaded, as on the files screen.
 */
package lxtx.im.design.ui.activity.chat

import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ui.activity.BaseListActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.chat.ChatPhotosViewModel
import java.util.ArrayList

/**
 * The photos sent in a chat, four in a row; a tap opens them all full screen at the tapped one.
 */
@Creator
class ChatPhotosActivity : BaseListActivity<ChatPhotosViewModel>() {

    @Arg(optional = true)
    var receiver: String? = null

    @Arg(optional = true)
    var sender: String? = null

    @Arg(optional = true)
    var isGroup: Boolean? = null

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        navBar.setBackgroundColor(Color.WHITE)
        navBar.mid.setText(R.string.chat_photos)
    }

    override fun setViews() {
        super.setViews()
        setLayoutManager(GridLayoutManager(this, 4))
        viewModel.liveOpen.observe(this) { tapped ->
            val images = viewModel.adapter.data().orEmpty()
            // The full image is used when present; otherwise the thumbnail.
            val photos = ArrayList(images.map { if (it.image.isNotEmpty()) it.image else it.thumbnail })
            // This list keeps the same order as photos, so one index points at the same item in
            // both.
            val paths = ArrayList(images.map { it.localFilePath })
            PreviewAllPhotosActivityCreator.create()
                    .photos(photos)
                    .localFilePaths(paths)
                    .index(images.indexOf(tapped).coerceAtLeast(0))
                    .onGroupChat(isGroup == true)
                    .receiver(receiver)
                    .sender(sender)
                    .get(this)
        }
        viewModel.load(chatSessionId(receiver, sender, isGroup == true))
    }
}
