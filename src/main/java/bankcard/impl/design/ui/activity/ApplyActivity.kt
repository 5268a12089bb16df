package bankcard.impl.design.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import bankcard.impl.R
import bankcard.impl.constant.BankCardStepDefaults
import bankcard.impl.design.ui.frag.BankCardApplyFrag
import bankcard.impl.design.ui.frag.applystep.CardTypeFrag
import bankcard.impl.design.ui.frag.applystep.DetailInfoFrag
import bankcard.impl.design.viewModel.ApplyViewModel
import inject.annotation.route.Route
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseActivity
import vector.util.StatusBarUtil

/**
 * 申请银行卡: the cards on offer as a header and the application form below it. Submitting the form
 * returns the new step to the caller under BankCardApplyFrag's simple name.
 */
@Route(path = "/bank_card/activity_apply")
class ApplyActivity : BaseActivity<ApplyViewModel>() {

    private val fragCardType = CardTypeFrag()
    private val fragStep = DetailInfoFrag()

    override val layoutId: Int
        get() = R.layout.bank_card_activity_apply

    override fun initNavBar() {
        navBar2.setBackgroundColor(Color.WHITE)
        addNavBarBlackBackIcon()
        navBar2.mid.addText(R.string.bank_card_apply_now, R.color.text_title, bold = true)
    }

    override fun setViews() {
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        supportFragmentManager.beginTransaction()
            .add(R.id.bank_card_apply_layout_header, fragCardType)
            .add(R.id.bank_card_apply_layout_step, fragStep)
            .commit()

        fragStep.next {
            // The submitted form is no longer a draft.
            viewModel.bankCardInfo = null
            val data = Intent().putExtra(BankCardApplyFrag::class.java.simpleName, BankCardStepDefaults.steps.submitted())
            setResult(Activity.RESULT_OK, data)
            finish()
        }

        viewModel.liveApplyInfo.observe(this) { info ->
            fragCardType.applyCards(info.cardInfoList?.toMutableList())
            // The saved draft of this account, filled up with what the backend already has.
            fragStep.info(viewModel.fixInfo(info))
        }
        viewModel.cardInfo().withViewState(this)
    }

    override fun retry() {
        viewModel.cardInfo().withViewState(this)
    }
}
