/*
 * Binds each EmotionDetailBean of a pack's preview to a small image cell, loading the bean's url
 * over a default photo placeholder.
 */
package lxtx.im.design.ui.adapter.emotion

import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import lxtx.im.model.emotion.EmotionDetailBean

/**
 * Preview cells (the first stickers) inside a not-added pack's row; not clickable.
 */
class EmotionNotAddedInnerRvAdapter : BaseAdapter<EmotionDetailBean, EmotionNotAddedInnerVH>() {

    override fun getLayoutId() = R.layout.layout_item_emotion_preview

    override fun refreshView(position: Int, holder: EmotionNotAddedInnerVH) {
        // A null bean leaves the cell showing its previous image.
        val bean = getItem(position) ?: return
        holder.iv.placeholder(R.drawable.ic_default_photo).url(bean.url).load()
    }
}
