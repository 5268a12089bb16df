/*
 * Hosts four fragments: the card list in the header and three form steps stacked in one container,
 * of which only one is visible. Every step works on the same ApplyStepInfo. When the application
 * data arrives, it is merged with the saved draft and handed to all steps. Each step's next
 * callback moves on: the first just switches, the second uploads the BASE step and switches only
 * on success, and the last clears the draft and returns the submitted step.
 */
package bankcard.impl.design.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import bankcard.impl.R
import bankcard.impl.constant.BankCardStepDefaults
import bankcard.impl.design.ui.frag.BankCardApplyFrag
import bankcard.impl.design.ui.frag.applystep.BaseInfoFrag
import bankcard.impl.design.ui.frag.applystep.CardInfoFrag
import bankcard.impl.design.ui.frag.applystep.CardTypeFrag
import bankcard.impl.design.ui.frag.applystep.DetailInfoFrag
import bankcard.impl.design.viewModel.ApplyViewModel
import bankcard.impl.model.ApplyStep
import bankcard.impl.model.ApplyStepInfo
import android.support.v4.app.Fragment
import app.live.onSuccess
import lib.chat.ext.withLoading
import inject.annotation.route.Route
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseActivity
import vector.util.StatusBarUtil

/**
 * 申请银行卡: the cards on offer as a header and the application form below it, one step at a time:
 * name and phone, the SMS code (which sends the first step), then the details and the fee.
 * Submitting the last step returns the new step to the caller under BankCardApplyFrag's simple name.
 */
@Route(path = "/bank_card/activity_apply")
class ApplyActivity : BaseActivity<ApplyViewModel>() {

    /**
     * Created with the activity and added once in setViews. Later moves only hide and show them,
     * so each step keeps its inputs.
     */
    private val fragCardType = CardTypeFrag()
    private val fragBase = BaseInfoFrag()
    private val fragCard = CardInfoFrag()
    private val fragStep = DetailInfoFrag()

    /** What the steps fill in, one object shared by all of them. */
    private var info = ApplyStepInfo()

    override val layoutId: Int
        get() = R.layout.bank_card_activity_apply

    override fun initNavBar() {
        navBar2.setBackgroundColor(Color.WHITE)
        addNavBarBlackBackIcon()
        navBar2.mid.addText(R.string.bank_card_apply_now, R.color.text_title, bold = true)
    }

    override fun setViews() {
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        // All steps go into one container, and all but fragBase start hidden, so the form opens on
        // the first step.
        supportFragmentManager.beginTransaction()
            .add(R.id.bank_card_apply_layout_header, fragCardType)
            .add(R.id.bank_card_apply_layout_step, fragBase)
            .add(R.id.bank_card_apply_layout_step, fragCard)
            .add(R.id.bank_card_apply_layout_step, fragStep)
            .hide(fragCard)
            .hide(fragStep)
            .commit()

        fragBase.next {
            // Hands fragCard the current info before showing it, since a later liveApplyInfo value
            // reassigns info.
            fragCard.info(info)
            show(fragBase, fragCard)
        }
        fragCard.next {
            // On failure nothing moves, so the user stays on fragCard and can press next again.
            fragBase.viewModel.uploadInfo(ApplyStep.BASE, info).withLoading(this).onSuccess(this) {
                show(fragCard, fragStep)
            }
        }

        fragStep.next {
            // The submitted form is no longer a draft.
            viewModel.bankCardInfo = null
            // The caller reads the result under BankCardApplyFrag's simple name; the value is the
            // DETAIL step's type as text.
            val data = Intent().putExtra(BankCardApplyFrag::class.java.simpleName, BankCardStepDefaults.steps.submitted())
            setResult(Activity.RESULT_OK, data)
            finish()
        }

        viewModel.liveApplyInfo.observe(this) { info ->
            fragCardType.applyCards(info.cardInfoList?.toMutableList())
            // The saved draft of this account, filled up with what the backend already has.
            this.info = viewModel.fixInfo(info).also { it.fee = info.fee; it.feeUnit = info.feeUnit }
            // fee and feeUnit were just taken from the server data, not the draft. All three steps
            // get the new object, so their later writes land in the info this activity holds.
            listOf(fragBase, fragCard, fragStep).forEach { it.info(this.info) }
        }
        // Starts the first load; retry repeats the same call.
        viewModel.cardInfo().withViewState(this)
    }

    private fun show(from: Fragment, to: Fragment) {
        // Hide and show happen in one transaction, so two steps are never visible together.
        supportFragmentManager.beginTransaction().hide(from).show(to).commit()
    }

    override fun retry() {
        viewModel.cardInfo().withViewState(this)
    }
}
