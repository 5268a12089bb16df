/*
 * Shows a list of article thumbnails as image views, each loaded from thumbnailPrefix joined with
 * the thumbnail path, or with the image path when the thumbnail string is empty. The image view is
 * then passed to bindItemView.
 */
package app.im.design.ui.adapter.friendCircle

import lxtx.im.app.R
import lxtx.im.model.article.ArticleThumbnail
import lib.chat.ui.adapter.BaseAdapter
import vector.ext.Strings
import vector.fit.DensityConverter
import vector.network.image.CornerShaper

class PhotoAdapter(private val thumbnailPrefix: String?) : BaseAdapter<ArticleThumbnail, PhotoViewHolder>() {
    override fun refreshView(position: Int, holder: PhotoViewHolder) {
        getItemOrNull(position)?.let {
            val str = if (Strings.isNotEmpty(it.thumbnail)) it.thumbnail else it.image
            holder.iv.placeholder(R.drawable.ic_default_album_small).url(thumbnailPrefix + str).shape(corner).load()
            bindItemView(position, holder.iv)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_item_friend_circle_photo
    }

    /**
     * The corner radius comes from the default_image_corner dimension and is built once on first
     * use.
     */
    private val corner by lazy { CornerShaper(DensityConverter.dimenPx(R.dimen.default_image_corner)) }
}
