/*
 * Holds the views of a photo picker grid cell for its adapter to fill: the container and photo,
 * the select icon, the selection number, the cover mark, and the video mask with its duration
 * text.
 */
package lxtx.im.design.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

/**
 * Cell of the photo picker grid: the photo with its select mark, order number, cover mark and,
 * for videos, a mask with the duration.
 */
class PhotosViewHolder(v: View) : ListViewHolderEx(v) {

    val photoContainer: View by bindView(R.id.photos_layout)

    val ivPhoto: NImageView by bindView(R.id.item_photos_iv_photo)

    val ivSelect: ImageView by bindView(R.id.item_photos_iv_select)

    val tvNum: TextView by bindView(R.id.item_photos_tv_num)

    val ivCover: View by bindView(R.id.item_photos_iv_cover)

    /**
     * Mask over video cells; tvDuration below holds the length.
     */
    val videoMask: View by bindView(R.id.item_photos_video_mask)

    val tvDuration: TextView by bindView(R.id.item_photos_tv_duration)
}
