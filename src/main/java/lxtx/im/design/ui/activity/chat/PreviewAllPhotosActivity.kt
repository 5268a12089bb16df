/*
 * Builds one preview fragment per url in photos, pairing it by index with the local path, preview
 * info and original at the same position. Lists shorter than photos just leave the later pages
 * without that item. After refreshPages, the pager opens at index, clamped into range, and the nav
 * title follows the selected page.
 */
package lxtx.im.design.ui.activity.chat

import android.graphics.Color
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.actionToolBar
import lib.chat.ui.activity.BaseVpActivity
import lib.chat.ui.viewModel.BaseViewModel
import lxtx.im.design.ui.frag.PreviewImageFragCreator
import vector.network.photo.Info
import vector.util.StatusBarUtil
import java.util.ArrayList

/**
 * Full-screen pages of a chat's (or a form's) images starting at index, "n/total" in the nav
 * bar. Each page shows the local copy when there is one, else the url, and offers the original
 * (originalPhotos: url and size in bytes) when it differs; a long press saves the image.
 */
@Creator
class PreviewAllPhotosActivity : BaseVpActivity<BaseViewModel>() {

    @Arg(optional = true)
    var photos: ArrayList<String>? = null

    @Arg(optional = true)
    var originalPhotos: ArrayList<Pair<String, Long>>? = null

    @Arg(optional = true)
    var index: Int = 0

    @Arg(optional = true)
    var previews: ArrayList<Info>? = null

    @Arg(optional = true)
    var onGroupChat: Boolean = false

    @Arg(optional = true)
    var receiver: String? = null

    @Arg(optional = true)
    var sender: String? = null

    @Arg(optional = true)
    var isEncryptChat: Boolean = false

    @Arg(optional = true)
    var encryptKey: String? = null

    @Arg(optional = true)
    var lastTime: String? = null

    @Arg(optional = true)
    var localFilePaths: ArrayList<String>? = null

    override val pageLimit: Int
        get() = 1

    override fun initNavBar() {
        actionToolBar()
        navBar.setBackgroundColor(Color.BLACK)
        StatusBarUtil.setColor(this, Color.BLACK)
    }

    override fun setViews() {
        // A null photos list gives no pages at all.
        val urls = photos.orEmpty()
        urls.forEachIndexed { i, url ->
            val original = originalPhotos?.getOrNull(i)
            val creator = PreviewImageFragCreator.create(url).fromChat(true)
            // An empty path counts as none, so that page gets no local file.
            localFilePaths?.getOrNull(i)?.takeIf { it.isNotEmpty() }?.let { creator.localFilePath(it) }
            previews?.getOrNull(i)?.let { creator.info(it) }
            // The url and the size come from the same pair; with no pair at this index, the page
            // gets no original.
            if (original != null) creator.originalPhoto(original.first).originalPhotoSize(original.second)
            addFragment(creator.get())
        }
        refreshPages()
        setOnPageSelected { showIndex(it, urls.size) }
        // With 5 urls, index 9 becomes 4 and -1 becomes 0. With no urls, maxOf keeps the upper
        // bound at 0 so coerceIn, which throws when max is below min, still works.
        val start = index.coerceIn(0, maxOf(urls.size - 1, 0))
        // Skipped for an empty list, which has no page to select.
        if (urls.isNotEmpty()) selectPage(start, false)
        // Sets the title for the start page: index 2 of 5 shows "3/5".
        showIndex(start, urls.size)
    }

    private fun showIndex(position: Int, total: Int) {
        // position is zero-based, so one is added for display.
        navBar.mid.setText("${position + 1}/$total", android.R.color.white)
    }
}
