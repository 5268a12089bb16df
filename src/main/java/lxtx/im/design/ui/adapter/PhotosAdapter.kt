/*
 * Lays out a photo picker grid of ChoicePhoto items with four square cells across the screen
 * width. initView gives each cell the lazily computed side length, then refreshView fills in the
 * image, selection state, order number, cover badge and video duration, and registers clicks on
 * both the cell and the select icon.
 */
package lxtx.im.design.ui.adapter

import lib.chat.model.ChoicePhoto
import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import app.im.util.DateUtil
import vector.screen.ScreenMetrics
import vector.ext.ui.ViewUtils
import vector.fit.DensityConverter

class PhotosAdapter : BaseAdapter<ChoicePhoto, PhotosViewHolder>() {

    override fun getLayoutId() = R.layout.layout_item_photos

    /**
     * Four columns with five 3dp gaps: on a 1080px screen at 3px per dp, (1080 - 45) / 4 = 258px
     * per side.
     */
    private val itemSizeProvider = lazy {
        (ScreenMetrics.screenWidth() - DensityConverter.dp2px(3) * 5) / 4
    }

    private val itemSize: Int
        get() = itemSizeProvider.value


    override fun refreshView(position: Int, holder: PhotosViewHolder) {
        getItem(position)?.let {
            holder.ivPhoto.load(it.url).defaultOptions().show()
            holder.ivSelect.isSelected = it.choice
            // Int.MIN_VALUE marks an item with no number, so the counter is hidden.
            if (it.num == Int.MIN_VALUE) {
                ViewUtils.hide(holder.tvNum)
            } else {
                ViewUtils.show(holder.tvNum)
                holder.tvNum.text = it.num.toString()
            }
            if (it.cover) {
                ViewUtils.show(holder.ivCover)
            } else {
                ViewUtils.hide(holder.ivCover)
            }
            // Only a mediaType of exactly "video" shows the mask and the formatted duration.
            if (it.mediaType == "video") {
                ViewUtils.show(holder.videoMask)
                ViewUtils.show(holder.tvDuration)
                holder.tvDuration.text = DateUtil.formatDuration(it.videoDuration)
            } else {
                ViewUtils.hide(holder.videoMask)
                ViewUtils.hide(holder.tvDuration)
            }
            bindClick(position, holder.photoContainer)
            bindClick(position, holder.ivSelect)
        }
    }

    override fun initView(position: Int, holder: PhotosViewHolder, itemType: Int) {
        holder.ivPhoto.run {
            val params = layoutParams
            params.width = itemSize
            params.height = itemSize
            // The same LayoutParams object is given to both the container and the image, so both
            // become the square size.
            holder.photoContainer.layoutParams = params
            layoutParams = params
        }
    }
}
