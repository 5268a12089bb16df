/*
 * Builds the list of device login states shown to the user, keeping only the entries whose account
 * matches the current User.
 */
package lxtx.im.design.viewModel

import lib.chat.ui.viewModel.BaseListViewModel
import lxtx.im.design.ui.adapter.NimLoginStatusAdapter
import lxtx.im.model.User
import app.im.util.NimLoginState
import app.im.util.NimLoginStateUtil

/**
 * 用户设备登录状态
 */
class NimLoginStatusViewModel : BaseListViewModel<NimLoginState, NimLoginStatusAdapter>() {


    fun getLoginStatusData() {
        val statusList = NimLoginStateUtil.getLoginStateList()
        // filterTo fills a new ArrayList on every call, and if nothing matches it passes an empty
        // list to setData.
        val al = statusList.filterTo(arrayListOf()) {
            it.account == User.get().account
        }
        setData(al)
    }
}
