/*
 * Lists login-state change records, one row per NimLoginState with its status description and
 * time.
 */
package lxtx.im.design.ui.adapter

import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import app.im.util.NimLoginState

/**
 * 网易云信登录状态变化记录
 */
class NimLoginStatusAdapter() : BaseAdapter<NimLoginState, NimLoginStatusVH>() {

    override fun getLayoutId() = R.layout.layout_item_nim_login_status

    override fun refreshView(position: Int, holder: NimLoginStatusVH) {
        val data = getItem(position)
        // The type check also skips a null item, leaving the row's text unchanged.
        if (data is NimLoginState) {
            holder.tvStatusDes.text = data.statusDes
            holder.tvTime.text = data.time
        }
    }
}
