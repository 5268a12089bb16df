/*
 * Holds the two text views of an info row, which the result adapter fills with name and content.
 */
package lxtx.im.design.ui.adapter.authenticate

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

class InfoHolder(v: View) : ListViewHolderEx(v) {
    //名称
    val tvName: TextView by bindView(R.id.item_result_tv_name)
    //内容
    val tvContent: TextView by bindView(R.id.item_result_tv_content)
}
