/*
 * Lists system notices under a white navigation bar and a black status bar. The view model drives
 * the screen through two live values: liveScroll scrolls the list to the given position, and
 * liveWeb opens the given value in the common web view titled as the system notice.
 */
package lxtx.im.design.ui.activity

import android.graphics.Color
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ui.activity.BaseListActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.NoticeViewModel
import vector.design.ui.nav.addTitle
import vector.util.Res
import vector.util.StatusBarUtil

/**
 * ## 系统通知
 */
class NoticeActivity : BaseListActivity<NoticeViewModel>() {

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        navBar().mid.addTitle(R.string.chat_list_system_notice, R.color.text_title)
        // -0x1 is 0xFFFFFFFF as an ARGB int, which is opaque white.
        navBar().setBackgroundColor(-0x1)
    }

    override fun setViews() {
        super.setViews()
        setBgColor(Res.getColor(R.color.color_background))
        StatusBarUtil.setColor(this, Color.BLACK)

        viewModel.liveScroll.observe(this) {
            scrollTo(it)
        }

        viewModel.liveWeb.observe(this) {
            CommonWebViewActivityCreator.create(it)
                    .title(getString(R.string.chat_list_system_notice))
                    .get(this@NoticeActivity)
        }
    }

}
