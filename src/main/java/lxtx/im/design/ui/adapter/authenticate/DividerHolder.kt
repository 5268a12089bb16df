/*
 * Holds a divider row's line view and its surrounding layout, both looked up by id.
 */
package lxtx.im.design.ui.adapter.authenticate

import android.view.View
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

class DividerHolder(v: View) : ListViewHolderEx(v) {
    //分割线
    val divider: View by bindView(R.id.authenticate_divider_layout_divider)
    val layoutItem: View by bindView(R.id.authenticate_divider_layout)
}
