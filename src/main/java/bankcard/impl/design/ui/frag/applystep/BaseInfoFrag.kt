/*
 * Fragment for the first step that reacts to two view model signals. liveBase moves the flow on
 * through nativeNext. liveSelect opens the country picker when the phone-country row is chosen,
 * and the picker is started for a result under COUNTRY_PHONE.
 */
package bankcard.impl.design.ui.frag.applystep

import bankcard.impl.design.repo.ApplyStepRepo
import bankcard.impl.design.ui.activity.BankAddressActivity
import bankcard.impl.design.ui.activity.BankAddressActivityCreator
import bankcard.impl.design.viewModel.applystep.BaseInfoViewModel

/**
 * First apply step: name, English names, the phone's country and the phone. Its next button hands
 * the filled info on to the host.
 */
class BaseInfoFrag : BaseApplyStepFrag<BaseInfoViewModel>() {

    override fun setViews() {
        super.setViews()
        viewModel.liveBase.observe(this) { nativeNext() }
        viewModel.liveSelect.observe(this) {
            // Other selectable rows are ignored here.
            if (it == ApplyStepRepo.COUNTRY_PHONE) {
                BankAddressActivityCreator.create(BankAddressActivity.COUNTRY).get(this, COUNTRY_PHONE)
            }
        }
    }

    companion object {
        /** The request code BaseInfoViewModel.onActivityResult reads the country under. */
        const val COUNTRY_PHONE = 1
    }
}
