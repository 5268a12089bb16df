/*
 * Holds a debug row's name view, bound from test_tv_name.
 */
package lib.chat.ui.adapter

import android.view.View
import android.widget.TextView
import lib.chat.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

class TestVH(v: View) : ListViewHolderEx(v) {
    val tvName: TextView by bindView(R.id.test_tv_name)
}
