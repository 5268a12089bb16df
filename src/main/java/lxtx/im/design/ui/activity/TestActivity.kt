package lxtx.im.design.ui.activity

import android.content.Intent
import lib.chat.Bus
import lxtx.im.app.R
import lxtx.im.design.ui.activity.login.LoginActivity
import lxtx.im.design.viewModel.TestViewModel
import vector.design.ui.activity.ListActivityEx
import vector.design.ui.nav.BaseLayout
import vector.ext.ToastUtils

/**
 * A test list screen. setViews subscribes to bus events that pass filter(9), and each one shows a
 * toast and opens LoginActivity.
 */
class TestActivity: ListActivityEx<TestViewModel>() {

    override fun initNavBar() {
        BaseLayout.setMidText(navBar.mid, "测试页")
    }

    override fun setViews() {
        super.setViews()
        
        // The subscription is attached with with(this). Its handler starts a new LoginActivity
        // every time an event passes the filter.
        Bus.instance.with(this)
            .filter(9)
            .subscribe {
                ToastUtils.show(R.string.account_login_in_other_facility)
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
            }

    }

}
