/*
 * Shows emotion entries in a pick list: each row loads the entry's image through one shared
 * CornerShaper, with a default-photo placeholder and no cross-fade, shows its name, and makes the
 * image the click target. A click stamps this adapter's chat id onto the item and sends it on
 * ChatBus.
 */
package lxtx.im.design.ui.adapter.emotion

import android.view.View
import lib.chat.ChatBus
import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import lxtx.im.model.emotion.EmotionDetailBean
import vector.network.image.CornerShaper

class EmotionSelectRvAdapter(val uniqueChatId: String) : BaseAdapter<EmotionDetailBean, EmotionSelectVH>() {

    /**
     * Created on first bind and reused for every row's image load.
     */
    private val circleShaper by lazy { CornerShaper() }

    override fun refreshView(position: Int, holder: EmotionSelectVH) {
        val bean = getItem(position) as EmotionDetailBean
        holder.iv.placeholder(R.drawable.ic_default_photo)
            .crossFade(false)
            .shaper(circleShaper)
            .url(bean.url)
            .load()
        holder.tvName.text = bean.name
        bindClick(position, holder.iv)
    }

    override fun onViewClick(position: Int, v: View) {
        // hand the picked emotion, tagged with this chat, to the chat bus
        getItem(position)?.apply { uniqueChatId = this@EmotionSelectRvAdapter.uniqueChatId; ChatBus.bus.send(123, this) }
    }

    override fun getLayoutId() = R.layout.layout_item_emotion_select
}
