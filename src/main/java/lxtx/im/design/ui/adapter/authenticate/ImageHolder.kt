/*
 * Holds the views of the photo row in the identity check form, bound by id: a hint text, the
 * NImageView for the photo, and a second hint text.
 */
package lxtx.im.design.ui.adapter.authenticate

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

/**
 * Photo row of the identity check form: a hint above the photo and a hint on it.
 */
class ImageHolder(v: View) : ListViewHolderEx(v) {

    val tvHint: TextView by bindView(R.id.authenticate_image_tv_hint)

    val ivImage: NImageView by bindView(R.id.authenticate_image_iv_photo)

    val tvImageHint: TextView by bindView(R.id.authenticate_image_tv_image_hint)
}
