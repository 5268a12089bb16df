/*
 * Holds the texts of a system notice row (time, title, content and name) together with the content
 * container around them, each bound by its id from the row view.
 */
package lxtx.im.design.ui.adapter

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

/**
 * Row of a system notice; the content block is the click area.
 */
class NoticeHolder(v: View) : ListViewHolderEx(v) {

    val tvTime: TextView by bindView(R.id.item_notice_tv_time)

    val tvTitle: TextView by bindView(R.id.item_notice_tv_title)

    val tvContent: TextView by bindView(R.id.item_notice_tv_content)

    val tvName: TextView by bindView(R.id.item_notice_tv_name)

    val container: View by bindView(R.id.item_notice_layout_content)
}
