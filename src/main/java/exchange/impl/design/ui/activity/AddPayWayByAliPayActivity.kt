/*
 * Sets up the mobile pay-way screen for an Alipay account, using type value 6 for both the pay
 * type and the content layout.
 */
package exchange.impl.design.ui.activity

import exchange.impl.R

import exchange.impl.mvp.view.MobilePayWayView

import inject.annotation.creator.Creator

@Creator
class AddPayWayByAliPayActivity : BaseMobilePayWayActivity() {
    override fun setViews() {
        setPayType(6.toString())
        payWayLayout().setContent((payWayView() as MobilePayWayView).contentForType(6))
        // Runs after the type and content are set and before the header is changed.
        super.setViews()
        headerView().setTitle(getString(R.string.exchange_pay_way_ali_pay_account))
        headerView().setCheckCourseVisible(false)
        (payWayView() as MobilePayWayView).accountInputView().setHint(getString(R.string.exchange_pay_way_phone_num))
    }
}
