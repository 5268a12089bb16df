/*
 * Exposes a Me page row's icon and title through getter methods over private bindView properties,
 * so callers can read these views but not replace them.
 */
package lxtx.im.design.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

/**
 * Row of the Me page; only button rows have an icon and a title, divider rows bind nothing.
 */
class MeViewHolder(v: View) : ListViewHolderEx(v) {

    private val icon: ImageView by bindView(R.id.me_button_iv_icon)
    fun icon(): ImageView = icon

    private val title: TextView by bindView(R.id.me_button_tv_title)
    fun title(): TextView = title
}
