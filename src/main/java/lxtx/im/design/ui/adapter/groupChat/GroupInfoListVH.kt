/*
 * Holds the views of a group info section, each found by id when first read: title, subtitle and a
 * nested members list.
 */
package lxtx.im.design.ui.adapter.groupChat

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

/**
 * Section of the group info page: a title, a subtitle link and the members in a nested grid.
 */
class GroupInfoListVH(v: View) : ListViewHolderEx(v) {

    val titleView: TextView by bindView(R.id.group_info_tv_title)

    val subtitleView: TextView by bindView(R.id.group_info_tv_subtitle)

    val recyclerView: RecyclerView by bindView(R.id.group_info_rv_members)

    /**
     * The context is read from the row view on each access and is not stored.
     */
    val context: Context
        get() = itemView.context
}
