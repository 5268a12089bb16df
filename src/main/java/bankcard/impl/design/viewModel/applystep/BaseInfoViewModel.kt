/*
 * Backs the applicant's basic-info step. It binds form items, looked up by key, to an
 * ApplyStepInfo in both directions: name, the two English name parts, phone country and phone.
 * initInfo must run first. It wires the name input so that edits fill both English name items, and
 * it makes each liveNext value be filled from the form before liveBase republishes it. Country
 * picks arrive through onActivityResult, and uploadInfo sends the filled info.
 */
package bankcard.impl.design.viewModel.applystep

import android.app.Activity
import android.content.Intent
import app.live.ActionLive
import app.live.Live
import app.live.onError
import bankcard.impl.design.ui.activity.BankAddressActivity
import bankcard.impl.design.viewModel.ApplyStepViewModel
import bankcard.impl.model.ApplyCardInfo
import bankcard.impl.model.ApplyStep
import bankcard.impl.model.ApplyStepInfo
import bankcard.impl.model.BankCountryInfo
import bankcard.impl.model.applystep.ApplyInput
import bankcard.impl.model.applystep.ApplySelect
import lib.chat.ext.getEn
import lib.chat.ext.toast
import lib.chat.model.Code

class BaseInfoViewModel : ApplyStepViewModel() {
    val liveBase = Live<ApplyStepInfo>()
    val liveService = repo.liveService

    /**
     * Supplies cardId, cardName and cardType to refreshInfo; if setCard was never called or was
     * given null, those three fields are written as null.
     */
    private var card: ApplyCardInfo? = null

    fun setCard(card: ApplyCardInfo?) {
        this.card = card
    }

    fun getCard() = card

    override fun initInfo() {
        repo.initBase()

        getRelatedItemByKey("name")?.let { item ->
            if (item is ApplyInput) {
                // Runs on every change of the name input and rewrites both English name items, so
                // any manual edit made to them is overwritten.
                item.onChanged = { name ->
                    // The first character is the family name, the rest the given name
                    var firstName: String? = null
                    var middleName: String? = null
                    name?.let {
                        // Example: "ABC" takes firstName from "A" and middleName from "BC"; a
                        // single character leaves middleName null, and an empty or null name
                        // leaves both null, which clears both items to "" and a null value.
                        when (it.length) {
                            0 -> {}
                            1 -> {
                                firstName = it.subSequence(0, 1).toString().getEn
                            }
                            else -> {
                                firstName = it.subSequence(0, 1).toString().getEn
                                middleName = it.subSequence(1, it.length).toString().getEn
                            }
                        }
                    }

                    getRelatedItemByKey("family_name_en")?.let { en ->
                        if (en is ApplyInput) {
                            en.displayText = firstName ?: ""
                            en.value = firstName
                        }
                    }
                    removeRelatedItemByKey("family_name_en")

                    getRelatedItemByKey("name_en")?.let { en ->
                        if (en is ApplyInput) {
                            en.displayText = middleName ?: ""
                            en.value = middleName
                        }
                    }
                    removeRelatedItemByKey("name_en")
                }
            }
        }
        liveNext.observe { info ->
            refreshInfo(info)
            liveBase.setValue(info)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are ignored, and 1 is the only request code handled; its
        // data carries a BankCountryInfo stored under BankAddressActivity's simple class name.
        if (resultCode != Activity.RESULT_OK)
            return

        if (requestCode == 1) {
            val countryInfo =
                (data?.getSerializableExtra(BankAddressActivity::class.java.simpleName))
                        as? BankCountryInfo
            getRelatedItemByKey("country_phone")?.let { item ->
                if (item is ApplySelect) {
                    // Shows the country name and country id separated by two spaces, while the
                    // stored value is the country code.
                    item.displayText = countryInfo?.countryName?.plus("  ") + countryInfo?.countryId
                    item.value = countryInfo?.countryCode
                }
            }
            removeRelatedItemByKey("country_phone")
        }
    }

    override fun refreshInfo(info: ApplyStepInfo) {
        // Copies the raw value of each keyed item, so a missing item writes null into the matching
        // field; countryPhoneText is the exception, assigned only when the item exists and is an
        // ApplySelect, otherwise the old text stays.
        info.name = getRelatedItemByKey("name")?.value
        info.familyNameEn = getRelatedItemByKey("family_name_en")?.value
        info.nameEn = getRelatedItemByKey("name_en")?.value
        (getRelatedItemByKey("country_phone") as? ApplySelect)?.let { info.countryPhoneText = it.displayText }
        info.countryPhone = getRelatedItemByKey("country_phone")?.value
        info.phone = getRelatedItemByKey("phone")?.value
        info.cardId = card?.cardId
        info.cardName = card?.cardName
        info.cardType = card?.cardType
    }

    /**
     * Reverse of refreshInfo, filling the form from existing info: a null field leaves its item
     * untouched, and for the phone country the value is copied whenever countryPhoneText is
     * non-null, even if countryPhone itself is null.
     */
    fun refreshFromInfo(info: ApplyStepInfo) {
        getRelatedItemByKey("name")?.let { item ->
            if (item is ApplyInput) {
                info.name?.let { name ->
                    item.displayText = name
                    item.value = name
                }
            }
        }

        getRelatedItemByKey("family_name_en")?.let { item ->
            if (item is ApplyInput) {
                info.familyNameEn?.let { name ->
                    item.displayText = name
                    item.value = name
                }
            }
        }

        getRelatedItemByKey("name_en")?.let { item ->
            if (item is ApplyInput) {
                info.nameEn?.let { name ->
                    item.displayText = name
                    item.value = name
                }
            }
        }

        getRelatedItemByKey("country_phone")?.let { item ->
            if (item is ApplySelect) {
                info.countryPhoneText?.let { value ->
                    item.displayText = value
                    item.value = info.countryPhone
                }
            }
        }

        getRelatedItemByKey("phone")?.let { item ->
            if (item is ApplyInput) {
                info.phone?.let { phone ->
                    item.displayText = phone
                    item.value = phone
                }
            }
        }
        removeRelatedItemByKey("next")
    }

    fun uploadInfo(step: ApplyStep, info: ApplyStepInfo): ActionLive<Code> =
        repo.pay(step, info).onError {
            toast(it)
        }
}
