/*
 * The fragment copies the first step's phone country and phone into their rows and requests an SMS
 * when the view model asks. When the next row fires, it stores the typed code on the step info and
 * checks it on the server before calling nativeNext.
 */
package bankcard.impl.design.ui.frag.applystep

import app.live.onSuccess
import bankcard.impl.design.repo.ApplyStepRepo
import bankcard.impl.design.viewModel.applystep.CardInfoViewModel
import lib.chat.ext.withLoading

/**
 * Second apply step: the phone entered before and the SMS code sent to it. A checked code hands the
 * step on to the host.
 */
class CardInfoFrag : BaseApplyStepFrag<CardInfoViewModel>() {

    override fun setViews() {
        super.setViews()
        // The info of the first step, shown on this one
        liveInfo.observe(this) { info ->
            viewModel.getRelatedItem(ApplyStepRepo.COUNTRY_PHONE)?.value = info.countryPhoneText
            viewModel.getRelatedItem(ApplyStepRepo.PHONE)?.value = info.phone
            // Both rows are invalidated so that their changed values are drawn.
            viewModel.invalidate(ApplyStepRepo.COUNTRY_PHONE)
            viewModel.invalidate(ApplyStepRepo.PHONE)
        }
        viewModel.liveSendSms.observe(this) { viewModel.sendSms().withLoading(requireContext()) }
        viewModel.liveNext.observe(this) { info ->
            info.sms = viewModel.getRelatedItem(ApplyStepRepo.SMS)?.value
            // A failed check never reaches onSuccess, so the step stays open.
            viewModel.checkSms(info.sms).withLoading(requireContext()).onSuccess(this) { nativeNext() }
        }
    }
}
