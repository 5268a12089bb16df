/*
 * Row holder for login-state records, binding the time and status-description text views by id
 * through bindView.
 */
package lxtx.im.design.ui.adapter

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

/**
 * 网易云信登录状态变化记录
 */
class NimLoginStatusVH(v: View) : ListViewHolderEx(v) {

   val tvTime: TextView by bindView(R.id.layout_tv_time)
   val tvStatusDes: TextView by bindView(R.id.layout_tv_status_des)

}
