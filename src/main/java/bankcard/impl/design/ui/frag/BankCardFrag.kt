/*
 * Hosts the apply and info pages in a non-swipeable pager and chooses the visible page from a
 * card's status. setViews must run before setInfo, because it creates the child fragments that
 * setInfo forwards the info to.
 */
package bankcard.impl.design.ui.frag

import bankcard.impl.constant.BankCardStatusDefaults
import bankcard.impl.model.BankCardInfo
import lib.chat.ui.frag.BaseVpFrag
import lib.chat.ui.viewModel.BaseViewModel

class BankCardFrag : BaseVpFrag<BaseViewModel>() {

    private var fragApply: BankCardApplyFrag? = null
    private var fragInfo: BankCardInfoFrag? = null

    override fun setViews() {
        super.setViews()
        addFragment(BankCardApplyFrag().also { fragApply = it })
        addFragment(BankCardInfoFrag().also { fragInfo = it })
        setupViewPager()

        setPageLimit(0)
        setSwipeEnabled(false)
        setCurrentItem(APPLY)
    }

    fun setInfo(info: BankCardInfo) {
        val status = info.status
        val defs = BankCardStatusDefaults.statuses
        // Statuses other than applying, applied or reviewing change neither the tab nor either
        // page.
        when {
            status == defs.applying() || status == defs.applied() -> {
                selectTab(APPLY)
                fragApply?.setInfo(info)
            }
            status == defs.reviewing() -> {
                selectTab(INFO)
                fragInfo?.setInfo(info)
            }
        }
    }

    companion object {
        /**
         * These indices match the order of the addFragment calls in setViews.
         */
        private const val APPLY = 0
        private const val INFO = 1
    }
}
