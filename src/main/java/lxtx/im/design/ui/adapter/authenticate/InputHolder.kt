/*
 * Holds an input row's hint label and its entry field; the field is typed as TextView, so only
 * TextView members are reachable.
 */
package lxtx.im.design.ui.adapter.authenticate

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

class InputHolder(v: View) : ListViewHolderEx(v) {
    //输入框-上标题 上提示
    val tvHint: TextView by bindView(R.id.authenticate_input_tv_hint)
    //输入框 输入内容
    val etContext: TextView by bindView(R.id.authenticate_input_et_context)
}
