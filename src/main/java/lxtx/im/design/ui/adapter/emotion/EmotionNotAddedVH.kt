/*
 * Holds the views of one not-added sticker pack row. Each view is found by id the first time it is
 * read: name, count, the add button and a nested preview list.
 */
package lxtx.im.design.ui.adapter.emotion

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

/**
 * Row of a sticker pack not added yet, with a preview of its first stickers.
 */
class EmotionNotAddedVH(v: View) : ListViewHolderEx(v) {

    val tvPackName: TextView by bindView(R.id.emotion_not_added_tv_name)

    val tvPackCount: TextView by bindView(R.id.emotion_not_added_tv_count)

    // the add button
    val clickArea: View by bindView(R.id.emotion_tv_add)

    /**
     * This is a nested list for the preview cells. It needs its own layout manager and adapter
     * before it shows anything.
     */
    val rvPreview: RecyclerView by bindView(R.id.emotion_not_added_rv_preview)
}
