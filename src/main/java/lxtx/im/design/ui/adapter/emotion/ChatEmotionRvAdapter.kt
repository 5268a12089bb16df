/*
 * Binds emotion asset paths to image cells, decoding the delete icon directly from app assets and
 * the rest through getEmotionBitmap, then wiring each image's click.
 */
package lxtx.im.design.ui.adapter.emotion

import android.graphics.BitmapFactory
import app.im.util.EmotionUtils.getEmotionBitmap
import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R

class ChatEmotionRvAdapter : BaseAdapter<String, ChatEmotionVH>() {
    override fun getLayoutId() = R.layout.layout_item_chat_emotion

    override fun refreshView(position: Int, holder: ChatEmotionVH) {
        val assetUrl = getItem(position) as String
        // Only this exact path string takes the raw asset branch.
        if (assetUrl == SYMBOL_DELETE) {
            val inputStream = getContext().assets.open(assetUrl)
            holder.iv.setImageBitmap(BitmapFactory.decodeStream(inputStream))
        } else
            holder.iv.setImageBitmap(getEmotionBitmap(assetUrl))
        setOnViewClick(position, holder.iv)
    }

    companion object {
        private const val SYMBOL_DELETE: String = "emotion/png/emotion_delete.png"
    }
}
