/*
 * Registers MainActivity and LoginActivity as labelled entries after the base test view model's
 * own init.
 */
package lxtx.im.design.viewModel

import lib.chat.ui.viewModel.BaseTestViewModel
import lxtx.im.design.ui.activity.MainActivity
import lxtx.im.design.ui.activity.login.LoginActivity

class TestViewModel : BaseTestViewModel() {

    override fun init() {
        super.init()
        add("首页", MainActivity::class)
        add("登录", LoginActivity::class)
    }
}
