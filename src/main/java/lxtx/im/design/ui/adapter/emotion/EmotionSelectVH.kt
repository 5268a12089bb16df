/*
 * Holds one emotion row's image and name views, each looked up by resource id through a bindView
 * property delegate.
 */
package lxtx.im.design.ui.adapter.emotion

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

class EmotionSelectVH(v: View) : ListViewHolderEx(v) {
    val iv: NImageView by bindView(R.id.emotion_iv)
    val tvName: TextView by bindView(R.id.emotion_tv_name)
}
