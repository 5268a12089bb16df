/*
 * Shows a contact-selection screen with a white nav bar and a black status bar. initData adds a
 * ForwardContactsFrag built from the arguments 2 and 0. setViews binds pages() with swiping turned
 * off and finishes the activity when bus event 43 arrives.
 */
package lxtx.im.design.ui.activity.chat

import android.graphics.Color
import lib.chat.Bus
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ui.activity.BaseVpActivity
import lxtx.im.app.R
import lxtx.im.design.ui.frag.ForwardContactsFragCreator
import lxtx.im.design.viewModel.chat.SelectEncryptContactsViewModel
import vector.design.ui.activity.addFragment
import vector.fit.DensityConverter
import vector.util.StatusBarUtil

class SelectEncryptContactsActivity : BaseVpActivity<SelectEncryptContactsViewModel>() {

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        navBar.setBackgroundColor(Color.WHITE)
        navBar.mid.setText(R.string.select_contact, R.color.text_title, DensityConverter.dp(18), bold = true)
    }

    override fun initData() {
        val frag = ForwardContactsFragCreator.create(2, 0).get()
        addFragment(frag)
    }

    override fun setViews() {
        // The base setup runs before the status bar colour and the pager binding below.
        super.setViews()
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)

        bindPages(pages())
        // Swiping is disabled, so the page changes only from code.
        setScrollable(false)
        // Close this screen when event 43 is posted on the bus
        Bus.bus.with(this)
                .events(intArrayOf(43))
                .subscribe { finish() }
    }
}
