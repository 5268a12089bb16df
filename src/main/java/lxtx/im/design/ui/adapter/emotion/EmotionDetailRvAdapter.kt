/*
 * Shows emotion detail items as remote images and forwards a tap on any image to the
 * EmotionClickListener given at construction.
 */
package lxtx.im.design.ui.adapter.emotion

import android.view.View
import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import lxtx.im.model.emotion.EmotionDetailBean

class EmotionDetailRvAdapter(private val clickLsn: EmotionClickListener) : BaseAdapter<EmotionDetailBean, ChatEmotionVH>() {
    override fun getLayoutId() = R.layout.layout_item_emotion_detail

    override fun refreshView(position: Int, holder: ChatEmotionVH) {
        val item = getItem(position) as EmotionDetailBean
        // Placeholder shows until the url loads; fade-in is off.
        holder.iv.placeholder(R.drawable.ic_default_photo).fadeInEnabled(false).url(item.url).load()
        setOnViewClick(position, holder.iv)
    }

    override fun onViewClick(position: Int, v: View) {
        // A null item skips the callback.
        getItem(position)?.let {
            clickLsn.onEmotionClick(it)
        }
    }

}
