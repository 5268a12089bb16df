/*
 * Bill detail screen that hosts the detail fragment under a floating, transparent navigation bar.
 * The detail value arrives as a creator argument and is passed on to the fragment when the views
 * are set up.
 */
package lxtx.im.design.ui.activity

import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBackIcon
import lib.chat.ui.activity.BaseSimpleActivity
import lxtx.im.app.R
import lxtx.im.design.ui.frag.ServiceDetailFragCreator
import lxtx.im.model.ServiceDetail
import vector.config.NavBarState
import vector.design.ui.nav.addTitle

/**
 * ## 账单详情
 */
@Creator
class ServiceDetailActivity : BaseSimpleActivity() {

    override val narBarState: NavBarState?
        get() = NavBarState.FLOATING

    override val layoutId: Int
        get() = R.layout.activity_service_detail

    /**
     * This is optional to the creator, but it still must be set before setViews reads it, since
     * reading an unset lateinit property throws.
     */
    @Arg(optional = true)
    lateinit var detail: ServiceDetail

    override fun initNavBar() {
        addNavBarBackIcon()
        navBar().mid.addTitle(R.string.wallet_bill_detail)
        navBar().setBackgroundResource(R.color.transparent)
    }

    override fun setViews() {
        super.setViews()
        // The fragment is added into the layout_frag container from this activity's layout.
        supportFragmentManager.beginTransaction()
                ?.add(R.id.layout_frag, ServiceDetailFragCreator.create(detail).get())
                ?.commit()
    }

}
