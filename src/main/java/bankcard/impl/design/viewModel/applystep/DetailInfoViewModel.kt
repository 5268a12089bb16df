/*
 * Runs the detail-information step of a bank card application form, on top of ApplyStepViewModel
 * and its repository. Form items are looked up by key with getRelatedItem: refreshInfo copies them
 * into an ApplyStepInfo, and refreshFromInfo, which onInfoChanged uses, copies back the other way.
 * Address picks come back through onActivityResult, where the request code picks the select item
 * to fill before removeRelatedItem is called for that key. initInfo must run first, because it
 * starts the repository's detail data and links liveNext to liveDetail. uploadInfo sends a step
 * and its info through the repository.
 */
package bankcard.impl.design.viewModel.applystep

import android.app.Activity
import android.content.Intent
import app.live.ActionLive
import app.live.Live
import bankcard.impl.design.ui.activity.BankAddressActivity
import bankcard.impl.design.viewModel.ApplyStepViewModel
import bankcard.impl.model.ApplyStep
import bankcard.impl.model.ApplyStepInfo
import bankcard.impl.model.BankCountryInfo
import bankcard.impl.model.BankProvinceInfo
import bankcard.impl.model.applystep.ApplyInput
import bankcard.impl.model.applystep.ApplySelect
import bankcard.impl.model.applystep.ApplySex
import lib.chat.ext.toast
import lib.chat.model.Code
import vector.util.DateUtils
import app.live.onError

class DetailInfoViewModel : ApplyStepViewModel() {
    /**
     * Each value published here has already been filled from the current form by refreshInfo.
     */
    val liveDetail: Live<ApplyStepInfo> = Live<ApplyStepInfo>()
    val liveCard: Live<Code> = repo.liveCard

    override fun initInfo() {
        repo.initDetail()
        // Each value from liveNext first takes in what the user entered, then is republished, so
        // liveDetail observers never see stale form data.
        liveNext.observe { info ->
            refreshInfo(info)
            liveDetail.setValue(info)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed pick leaves every item unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // Province pick: a missing or wrong-typed extra casts to null, so the select gets an
            // empty text and a null value.
            14 -> {
                val info =
                    data?.getSerializableExtra(BankAddressActivity::class.java.simpleName) as? BankProvinceInfo
                val item = getRelatedItem("province")
                if (item is ApplySelect) {
                    item.displayText = info?.provinceName ?: ""
                    item.value = info?.provinceCode
                }
                removeRelatedItem("province")
            }
            12 -> {
                val info =
                    data?.getSerializableExtra(BankAddressActivity::class.java.simpleName) as? BankCountryInfo
                val item = getRelatedItem("country_birth")
                if (item is ApplySelect) {
                    // The text is the country name with its id appended, e.g. name "A" and id "B"
                    // give "AB". A null name or a null info gives "".
                    item.displayText = info?.run { countryName?.plus(countryId) } ?: ""
                    item.value = info?.countryCode
                }
                removeRelatedItem("country_birth")
            }
            // The residence country, unlike the birth country (12), also affects the province
            // item.
            13 -> {
                val info =
                    data?.getSerializableExtra(BankAddressActivity::class.java.simpleName) as? BankCountryInfo
                val item = getRelatedItem("country_address")
                if (item is ApplySelect) {
                    item.displayText = info?.run { countryName?.plus(countryId) } ?: ""
                    // A different country invalidates the chosen province
                    if (item.value != null && item.value != info?.countryCode) {
                        val province = getRelatedItem("province") as? ApplySelect
                        if (province != null) {
                            province.clear()
                            removeRelatedItem("province")
                        }
                    }
                    // The new code is written only after the comparison, so the old code is still
                    // there to check. A first pick has a null value and never clears the province.
                    item.value = info?.countryCode

                }
                removeRelatedItem("country_address")
            }
        }
    }

    // Copies the form's current values into the info
    override fun refreshInfo(info: ApplyStepInfo) {
        // Plain items are copied as values, and an absent item writes null into the field.
        info.email = getRelatedItem("email")?.value
        info.birthday = getRelatedItem("birthday")?.value
        // For selects, both the shown text and the code are copied. If the item under this key is
        // not an ApplySelect, both info fields keep their old values.
        getRelatedItem("country_birth")?.let {
            if (it is ApplySelect) {
                info.countryBirth = it.displayText
                info.countryBirthCode = it.value
            }
        }
        info.sex = getRelatedItem("sex")?.value
        info.passport = getRelatedItem("passport")?.value
        getRelatedItem("country_address")?.let {
            if (it is ApplySelect) {
                info.countryAddress = it.displayText
                info.countryAddressCode = it.value
            }
        }
        getRelatedItem("province")?.let {
            if (it is ApplySelect) {
                info.province = it.displayText
                info.provinceCode = it.value
            }
        }
        info.city = getRelatedItem("city")?.value
        info.address = getRelatedItem("address")?.value
        info.postCode = getRelatedItem("post_code")?.value
    }

    override fun onInfoChanged(info: ApplyStepInfo) = refreshFromInfo(info)

    // Fills the form's items from the given info
    fun refreshFromInfo(info: ApplyStepInfo) {
        (getRelatedItem("email") as? ApplyInput)?.let {
            // A null info field leaves the item's text and value as they were, so a partly filled
            // info never blanks the form.
            info.email?.let { email ->
                it.displayText = email
                it.value = email
            }
        }
        (getRelatedItem("birthday") as? ApplySelect)?.let {
            info.birthday?.let { birthday ->
                it.displayText = DateUtils.formatDate(birthday, "yyyy-MM-dd")
                it.value = birthday
            }
        }
        (getRelatedItem("country_birth") as? ApplySelect)?.let {
            info.countryBirth?.let { countryBirth ->
                it.displayText = countryBirth
                it.value = info.countryBirthCode
            }
        }
        (getRelatedItem("sex") as? ApplySex)?.let {
            info.sex?.let { sex ->
                try {
                    // A sex string that is not an integer falls back to 1, while value still keeps
                    // the raw string.
                    it.sex = sex.toInt()
                } catch (e: Exception) {
                    it.sex = 1
                }
                it.value = sex
            }
        }
        (getRelatedItem("passport") as? ApplyInput)?.let {
            info.passport?.let { passport ->
                it.displayText = passport
                it.value = passport
            }
        }
        (getRelatedItem("country_address") as? ApplySelect)?.let {
            info.countryAddress?.let { countryAddress ->
                it.displayText = countryAddress
                it.value = info.countryAddressCode
            }
        }
        (getRelatedItem("province") as? ApplySelect)?.let {
            info.province?.let { province ->
                it.displayText = province
                it.value = info.provinceCode
            }
        }
        (getRelatedItem("city") as? ApplyInput)?.let {
            info.city?.let { city ->
                it.displayText = city
                it.value = city
            }
        }
        (getRelatedItem("address") as? ApplyInput)?.let {
            info.address?.let { address ->
                it.displayText = address
                it.value = address
            }
        }
        (getRelatedItem("post_code") as? ApplyInput)?.let {
            info.postCode?.let { postCode ->
                it.displayText = postCode
                it.value = postCode
            }
        }
        // Runs after every item has been filled, whichever fields were null.
        removeRelatedItem("next")
    }

    fun uploadInfo(step: ApplyStep, info: ApplyStepInfo): ActionLive<Code> {
        // Failures are shown as a toast here, and the caller still observes the returned
        // ActionLive for the outcome.
        return repo.uploadInfo(step, info).onError { error ->
            toast(error)
        }
    }

}
