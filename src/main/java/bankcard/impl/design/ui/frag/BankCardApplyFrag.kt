/*
 * Shows the bank card apply button and banner, and points the button either at the apply flow or
 * at the apply history depending on the card info held in liveInfo. setInfo pushes new info in,
 * and the observer registered in setViews relabels the button and rebinds its click. When the
 * apply activity returns RESULT_OK with a step string, onResultData writes that step into the
 * current info and publishes it again, so the observer reruns.
 */
package bankcard.impl.design.ui.frag

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import bankcard.impl.R
import bankcard.impl.constant.BankCardStatusDefaults
import bankcard.impl.constant.BankCardStepDefaults
import bankcard.impl.design.ui.activity.ApplyActivity
import bankcard.impl.design.ui.activity.ApplyHistoryActivity
import bankcard.impl.model.BankCardInfo
import chat.export.ChatService
import lib.chat.ui.frag.BaseFrag
import lib.chat.ui.viewModel.BaseViewModel
import app.live.Live
import inject.annotation.route.Router as ServiceRouter
import vector.ext.bind.bind
import vector.ext.startActivity
import vector.ext.startActivityForResult
import vector.ext.ui.onClick
import vector.util.Res

class BankCardApplyFrag : BaseFrag<BaseViewModel>() {

    private val tvApply by bind<TextView>(R.id.bank_card_tv_apply_now)
    private val ivApply by bind<ImageView>(R.id.bank_card_iv_service_card_apply)

    private var liveInfo = Live<BankCardInfo>()

    override val layoutId: Int
        get() = R.layout.bank_card_frag_apply

    override fun setViews() {
        liveInfo.observe(this) { info ->
            if (info.status == BankCardStatusDefaults.statuses.applied() && info.step == BankCardStepDefaults.steps.submitted()) {
                tvApply.text = Res.getString(R.string.bank_card_apply_progress)
                tvApply.onClick { startActivity(ApplyHistoryActivity::class) }
            } else {
                tvApply.text = Res.getString(R.string.bank_card_apply_now)
                // The APPLY request code is how onResultData recognises this activity's result.
                tvApply.onClick { startActivityForResult(ApplyActivity::class, APPLY) }
            }
        }
        // Without the Chinese language service, the English banner is shown
        val aChinese = ServiceRouter.getService("/chat/language_chinese") as ChatService?
        if (aChinese == null || !aChinese.isChinese()) {
            ivApply.setImageResource(R.drawable.bank_card_ic_apply_banner_en)
        }
    }

    override fun onResultData(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onResultData(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) { APPLY -> {
            // The step arrives under the key of this class's simple name; a missing intent or
            // extra returns without changing anything.
            val step = data?.getStringExtra(BankCardApplyFrag::class.java.simpleName) ?: return
            // Mutates the current info in place and reassigns it so the observer sees the new
            // step.
            liveInfo.value = liveInfo.value?.apply { this.step = step }
        }}
    }

    fun setInfo(info: BankCardInfo) {
        liveInfo.value = info
    }

    companion object {
        const val APPLY = 10
    }
}
