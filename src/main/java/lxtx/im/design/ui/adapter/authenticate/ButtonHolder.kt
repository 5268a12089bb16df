/*
 * Holds the submit text view of a button row, bound by resource id.
 */
package lxtx.im.design.ui.adapter.authenticate

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

class ButtonHolder(v: View) : ListViewHolderEx(v) {
    //按钮-确定 提交
    val tvSubmit: TextView by bindView(R.id.authenticate_button_tv_submit)

}
