/*
 * Holds the hint text, content text and whole-row layout views of an authentication select row,
 * each found by id in the row view.
 */
package lxtx.im.design.ui.adapter.setting

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

class SelectHolder(v: View) : ListViewHolderEx(v) {
    val tvHint: TextView by bindView(R.id.authenticate_select_tv_hint)
    val etContext: TextView by bindView(R.id.authenticate_select_et_context)
    val layoutItem: View by bindView(R.id.authenticate_select_layout)
}
