/*
 * Shows the card service home page. The activity adds one BankCardFrag into its layout, asks the
 * view model for the user's card, and forwards every value of liveInfo to that fragment. The first
 * load and retry both go through withViewState, while reloads on resume call info() alone.
 */
package bankcard.impl.design.ui.activity

import android.graphics.Color
import bankcard.impl.R
import bankcard.impl.design.ui.frag.BankCardFrag
import bankcard.impl.design.viewModel.BankServiceViewModel
import inject.annotation.route.Route
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseActivity
import vector.util.StatusBarUtil

/**
 * 银行卡服务首页: loads my card and hands it to the card pages (apply or card info).
 */
@Route(path = "/bank_card/activity_service")
class BankServiceActivity : BaseActivity<BankServiceViewModel>() {

    /**
     * Kept as a field so the liveInfo observer always hands each loaded card to the same instance
     * the transaction added.
     */
    private val frag = BankCardFrag()

    override val layoutId: Int
        get() = R.layout.bank_card_activity_service

    override fun initNavBar() {
        navBar2.setBackgroundColor(Color.WHITE)
        addNavBarBlackBackIcon()
        navBar2.mid.addText(R.string.bank_card_service, R.color.text_title, bold = true)
    }

    override fun setViews() {
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        supportFragmentManager.beginTransaction()
            .add(R.id.bank_card_service_layout_frag, frag)
            .commit()

        // Registered before the first request, so its result reaches the fragment.
        viewModel.liveInfo.observe(this) { frag.setInfo(it) }
        viewModel.info().withViewState(this)
    }

    /**
     * Repeats the first load, again through withViewState.
     */
    override fun retry() {
        viewModel.info().withViewState(this)
    }

    override fun onResume() {
        super.onResume()
        // Coming back from applying, recharging or setting the PIN may have changed the card.
        if (viewModel.liveInfo.value != null) {
            viewModel.info()
        }
    }
}
