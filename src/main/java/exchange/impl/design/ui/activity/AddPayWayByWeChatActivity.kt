/*
 * Sets up the type 5 mobile pay way screen, setting the type and header pay way before the base
 * setViews runs, then relabels the account as a phone number.
 */
package exchange.impl.design.ui.activity

import exchange.impl.R

import inject.annotation.creator.Creator

@Creator
class AddPayWayByWeChatActivity : BaseMobilePayWayActivity() {

    override fun setViews() {
        setPayWayType(5.toString())
        mobileHeaderView.setPayWay(vm.getPayWay(5))

        super.setViews()

        vm.accountLabel
                .set(getString(R.string.exchange_pay_way_phone_num))
    }
}
