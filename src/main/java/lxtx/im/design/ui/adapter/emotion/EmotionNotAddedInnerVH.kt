/*
 * Preview cell holder whose iv looks up the NImageView on every read, throwing if absent.
 */
package lxtx.im.design.ui.adapter.emotion

import android.view.View
import vector.adapter.ListViewHolderEx
import vector.network.image.NImageView
import lxtx.im.app.R

class EmotionNotAddedInnerVH(view: View) : ListViewHolderEx(view) {
    val iv: NImageView
        get() = itemView.findViewById<NImageView>(R.id.emotion_iv)!!
}
