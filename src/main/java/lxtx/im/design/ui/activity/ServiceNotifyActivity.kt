/*
 * Shows the service notification list and routes taps to detail screens. setViews styles the page,
 * asks the view model to load data and adds a bottom spacer. It then subscribes to three live
 * values, and each opens a different details screen with the emitted value.
 */
package lxtx.im.design.ui.activity

import android.graphics.Color
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ui.activity.BaseListActivity
import app.live.observe
import lxtx.im.app.R
import lxtx.im.design.ui.activity.wallet.BillDetailsActivityCreator
import lxtx.im.design.ui.activity.wallet.NewBillDetailsActivityCreator
import lxtx.im.design.viewModel.ServiceNotifyViewModel
import app.im.util.NavBarUtil
import vector.util.Res
import vector.ui.view.ViewUtil
import vector.util.StatusBarUtil

/**
 * 功能说明：服务通知
 */
class ServiceNotifyActivity: BaseListActivity<ServiceNotifyViewModel>() {

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar, R.string.service_notify)
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setColor(this, Color.BLACK)
        setBgColor(Res.getColor(R.color.color_eff0f1))
        viewModel.setData()
        // Adds a 15dp blank footer below the last list item.
        addFooterView(ViewUtil.inflateSpaceViewDp(15))
        bindVMLive()
    }

    private fun bindVMLive() {
        viewModel.run {
            liveItemClick.observe {
                    BillDetailsActivityCreator.create(it).get(this@ServiceNotifyActivity)
            }
            // Unlike the other two observers, this one passes the activity in explicitly as its
            // owner.
            liveToDetails.observe(this@ServiceNotifyActivity){
                    ServiceDetailActivityCreator.create().detail(it).get(this@ServiceNotifyActivity)
            }
            liveToDetailsBillId.observe {
                    NewBillDetailsActivityCreator.create(it).get(this@ServiceNotifyActivity)
            }
        }
    }

}
