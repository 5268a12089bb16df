/*
 * List screen that asks its view model for the recorded login status entries once the views are
 * set; the view model fills the list.
 */
package lxtx.im.design.ui.activity

import inject.annotation.creator.Creator
import lib.chat.ui.activity.BaseListActivity
import lxtx.im.design.viewModel.NimLoginStatusViewModel

/**
 * Debug screen: the NIM login state changes recorded for the current account.
 */
@Creator
class NimLoginStatusActivity : BaseListActivity<NimLoginStatusViewModel>() {

    override fun initNavBar() {
        navBar.mid.setText("NIM login status")
    }

    override fun setViews() {
        super.setViews()
        viewModel().getLoginStatusData()
    }
}
