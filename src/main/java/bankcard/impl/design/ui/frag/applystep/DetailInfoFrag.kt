/*
 * Collects the detail step of a card application, asks for a payment password, then uploads the
 * data. The view model emits a field key on liveSelect. Each key opens either a date dialog or an
 * address picker, and each picker uses its own request code. A liveDetail emission shows the
 * password dialog with the fee; entering the password uploads the info, and a failure shows an
 * error dialog. A liveCard emission leads to nativeNext, which shows a success dialog. Setting the
 * refresh flag on resume or on becoming visible rebuilds the fee text and revalidates "next".
 */
package bankcard.impl.design.ui.frag.applystep

import bankcard.impl.R.drawable
import bankcard.impl.R.id
import bankcard.impl.R.string
import bankcard.impl.design.ui.activity.BankAddressActivityCreator
import bankcard.impl.design.ui.dialog.BankCardTimeSelectDialog
import bankcard.impl.design.viewModel.applystep.DetailInfoViewModel
import bankcard.impl.model.ApplyStep
import bankcard.impl.model.applystep.ApplySelect
import bankcard.impl.model.applystep.ApplyText
import lib.chat.ext.withLoading
import lib.chat.ui.dialog.CommonGreenDialog
import lib.chat.ui.dialog.InputPwdDialog
import app.live.Live
import vector.ext.toast
import vector.util.DateFormatter
import vector.util.Res
import app.live.onError

class DetailInfoFrag : BaseApplyStepFrag<DetailInfoViewModel>() {

    private val refresh = Live<Boolean>()
    private val paySuccess = Live<Boolean>()

    /**
     * Built lazily on first "birthday" selection. It stores the formatted date as display text and
     * the epoch milliseconds as a string value, then invalidates the item so the view model
     * redraws it.
     */
    private val timeDialog by lazy {
        BankCardTimeSelectDialog(requireContext()).apply {
            onConfirm { date ->
                (getRelatedItem("birthday") as? ApplySelect)?.apply {
                    displayText = DateFormatter.format(date)
                    value = date.time.toString()
                }
                viewModel.invalidate("birthday")
            }
        }
    }

    /**
     * One shared dialog for every liveDetail emission.
     */
    private val inputPwdDialog by lazy {
        InputPwdDialog(requireContext()).apply {
            title(string.bank_card_input_pay_pwd)
            content(string.bank_card_card_fee)
        }
    }

    override fun setViews() {
        super.setViews()

        viewModel.liveCard.observe(this) { nativeNext() }
        viewModel.liveDetail.observe(this) { info ->
            info.fee?.let {
                // Fee and unit are joined with no space, so fee 5 with unit "EUR" shows "5EUR".
                inputPwdDialog.number("$it${info.feeUnit}")
            }
            inputPwdDialog.show()
            // Each emission replaces the finish handler, so the password goes into the info object
            // from the latest emission.
            inputPwdDialog.onInputFinish { pwd ->
                info.payPassword = pwd
                viewModel.uploadInfo(ApplyStep.DETAIL, info)
                    .withLoading(requireContext())
                    .onError(this) {
                        CommonGreenDialog.build(requireContext()) {
                            addIvStateTextRes(
                                string.bank_card_pay_result_error,
                                20,
                                drawable.bank_card_ic_error,
                                bankcard.impl.R.color.text_title,
                                42,
                                30,
                                8,
                                1

                            )
                            addButtonRes(string.confirm)
                        }.show()
                    }
            }
        }
        viewModel.liveSelect.observe(this) {
            // Keys not listed here are ignored.
            when (it) {
                "birthday" -> timeDialog.show()
                "country_birth" -> {
                    BankAddressActivityCreator.create(0).get(
                        this,
                        COUNTRY_BIRTH
                    )
                }

                "country_address" -> {
                    BankAddressActivityCreator.create(0).get(
                        this,
                        COUNTRY_ADDRESS
                    )
                }

                "province" -> {
                    // A province can only be picked after an address country has a value, because
                    // its id scopes the picker; otherwise a toast asks for a country.
                    getRelatedItem("country_address")?.value?.let { id ->
                        BankAddressActivityCreator.create(1).countryId(id).get(
                            this,
                            PROVINCE
                        )
                    } ?: toast(string.bank_card_please_select_country)
                }
            }
        }
        // Info arriving from the base step is handed to the view model.
        liveInfo.observe(this) {
            viewModel.refreshInfo(it)
        }

        refresh.observe(this) {
            (getRelatedItem("fee") as? ApplyText)?.apply {
                // If info or fee is null the fee item keeps its old text, but "next" is still
                // invalidated below.
                viewModel.info?.fee?.let {
                    "$it${viewModel.info?.feeUnit}".let { total ->
                        text = (
                            String.format(
                                Res.getString2(string.bank_card_apply_need_pay),
                                total
                            )
                        )
                        value = total
                    }
                }
            }
            viewModel.invalidate("next")
        }

    }

    override fun nativeNext() {
        CommonGreenDialog.build(requireContext()) {
            addIvStateTextRes(
                string.bank_card_pay_result_success,
                20,
                drawable.bank_card_ic_success,
                bankcard.impl.R.color.text_title,
                42,
                30,
                8,
                1

            )
            addButtonRes(string.confirm) {
                // This is set before advancing so the dismiss listener sees true and keeps the
                // activity open.
                paySuccess.value = true
                super.nativeNext()
            }
            setCancelable(false)
            // leaving the dialog without confirming closes the apply flow
            setOnDismissListener {
                if (paySuccess.value != true) {
                    requireActivity().finish()
                }
            }
        }.show()
    }

    /**
     * Resume and visibility both trigger the same fee refresh.
     */
    override fun onResume() {
        super.onResume()
        refresh.value = true
    }

    override fun onVisible() {
        refresh.value = true
    }

    /**
     * Request codes for the address picker; they must stay distinct so results reach the right
     * field.
     */
    companion object {
        const val COUNTRY_BIRTH = 12
        const val COUNTRY_ADDRESS = 13
        const val PROVINCE = 14
    }
}
