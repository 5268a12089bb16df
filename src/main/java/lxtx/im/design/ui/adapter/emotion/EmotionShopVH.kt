/*
 * Holds a sticker shop row's views, each found by id on first read: cover, name, count, an add
 * button and the layout of the whole row.
 */
package lxtx.im.design.ui.adapter.emotion

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

class EmotionShopVH(v: View) : ListViewHolderEx(v) {

    val ivCover: NImageView by bindView(R.id.emotion_shop_iv_cover)

    val tvName: TextView by bindView(R.id.emotion_shop_tv_name)

    val tvCount: TextView by bindView(R.id.emotion_shop_tv_count)

    // add button; its id tells it from a row click
    val tvAdd: TextView by bindView(R.id.item_emotion_tv_edit)

    /**
     * This is the layout of the whole row, held apart from tvAdd.
     */
    val itemLayout: View by bindView(R.id.emotion_shop_layout)
}
