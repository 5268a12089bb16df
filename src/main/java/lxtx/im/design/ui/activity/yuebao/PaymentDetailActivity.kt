/*
 * Shows a list of payment details for the Balance passed in as a launch argument. The list sits
 * under a white title bar and a 10dp divider-colored header. The rows come from the view model:
 * setViews hands it the balance after the base list setup has run, and skips setData when no
 * balance was passed.
 */
package lxtx.im.design.ui.activity.yuebao

import android.graphics.Color
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ui.activity.BaseListActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.yuebao.PaymentDetailViewModel
import lxtx.im.model.Balance
import vector.fit.DensityConverter
import vector.util.Res
import vector.util.StatusBarUtil
import vector.ui.view.ViewUtil

@Creator
class PaymentDetailActivity : BaseListActivity<PaymentDetailViewModel>() {
    @Arg
    var balance: Balance? = null

    override fun initNavBar() {
        navBar2.setBackgroundColor(Color.WHITE)
        addNavBarBlackBackIcon()
        navBar2.mid.addText(R.string.payment_detail, R.color.black, DensityConverter.dp2px(18), bold = true)
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        val header = ViewUtil.inflateSpaceViewDp(10)
        header.setBackgroundColor(Res.getColor(R.color.divider))
        addHeaderView(header)
        setBackgroundColor2(Color.WHITE)
        balance?.run {
            viewModel.setData(this)
        }
    }
}
