/*
 * Holds the views of a row in my sticker packs. Each view is looked up by id the first time it is
 * read: cover, name and count for display, plus an edit button, a drag handle, an indicator and
 * the row layout.
 */
package lxtx.im.design.ui.adapter.emotion

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

/**
 * Row of my sticker packs; the edit button and drag handle show only while editing.
 */
class EmotionVH(v: View) : ListViewHolderEx(v) {

    val ivCover: NImageView by bindView(R.id.my_emotions_iv_cover)

    val tvName: TextView by bindView(R.id.my_emotions_tv_name)

    val tvCount: TextView by bindView(R.id.my_emotions_tv_count)

    /**
     * This view is looked up by the item_emotion_iv_delete id.
     */
    val editButton: View by bindView(R.id.item_emotion_iv_delete)

    val editHandle: View by bindView(R.id.my_emotions_iv_handle)

    val indicator: View by bindView(R.id.my_emotions_iv_indicator)

    /**
     * This is the root layout of the row.
     */
    val itemLayout: View by bindView(R.id.my_emotions_layout)
}
