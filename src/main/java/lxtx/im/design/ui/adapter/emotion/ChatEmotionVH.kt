/*
 * Emotion cell holder whose iv getter looks up and casts the NImageView on every read.
 */
package lxtx.im.design.ui.adapter.emotion

import android.view.View
import vector.adapter.ListViewHolderEx
import vector.network.image.NImageView
import lxtx.im.app.R

class ChatEmotionVH(v: View) : ListViewHolderEx(v) {
    val iv: NImageView
        get() = itemView.findViewById<View>(R.id.chat_iv_emotion) as NImageView
}
