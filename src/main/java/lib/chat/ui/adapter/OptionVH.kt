/*
 * Holds an option row's text view, bound from option_tv_text.
 */
package lib.chat.ui.adapter

import android.view.View
import android.widget.TextView
import lib.chat.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

class OptionVH(v: View) : ListViewHolderEx(v) {
    val tvOption: TextView by bindView(R.id.option_tv_text)
}
