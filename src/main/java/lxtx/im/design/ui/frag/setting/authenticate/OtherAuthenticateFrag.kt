/*
 * Fills a second identity form that adds gender and country selections to the name, number and
 * image fields. setViews registers observers on two view-model events: one opens a country picker
 * and the other shows a gender dialog. The dialog reports its choice back through invalidateSex.
 * refreshInfo copies a MerchantInfo into the form items by numeric key, checks each item's type
 * before writing, and then calls notifyChanged once.
 */
package lxtx.im.design.ui.frag.setting.authenticate

import lxtx.im.app.R
import lxtx.im.design.ui.activity.CountryCodeActivity
import lxtx.im.design.ui.dialog.CommonBottomDialog
import lxtx.im.design.viewModel.setting.authenticate.OtherAuthenticateViewModel
import lxtx.im.model.setting.AuthenticateImage
import lxtx.im.model.setting.AuthenticateInput
import lxtx.im.model.setting.AuthenticateSelect
import lxtx.im.model.setting.MerchantInfo
import inject.annotation.creator.Creator
import vector.ext.getViewModel
import vector.ext.launchActivity

@Creator
class OtherAuthenticateFrag : BaseAuthenticateFrag<OtherAuthenticateViewModel>() {

    // Gender picker: 1 for boy, 0 for girl
    private val sexDialog by lazy {
        // The dialog is built lazily on first show, because requireContext needs the fragment to
        // be attached. Each menu entry sends its own code to invalidateSex, so the dialog never
        // changes the form directly.
        CommonBottomDialog.build(requireContext()) {
            setTitle(R.string.authenticate_sex_select)
            addMenu(R.string.authenticate_boy) {
                getViewModel<OtherAuthenticateViewModel>().invalidateSex(1)
            }
            addMenu(R.string.authenticate_girl) {
                getViewModel<OtherAuthenticateViewModel>().invalidateSex(0)
            }
            setCancel(R.string.cancel)
        }
    }

    override fun setViews() {
        super.setViews()
        // The fragment itself is the lifecycle owner for both observers. Each country event
        // launches CountryCodeActivity with 2 as the second argument.
        getViewModel<OtherAuthenticateViewModel>().liveChoiceCountry.observe(this) {
            launchActivity(CountryCodeActivity::class, 2)
        }
        // Every sex event reuses the same lazily built dialog instance.
        getViewModel<OtherAuthenticateViewModel>().liveChoiceSex.observe(this) {
            sexDialog.show()
        }
    }

    override fun refreshInfo(info: MerchantInfo) {
        val viewModel = getViewModel<OtherAuthenticateViewModel>()
        viewModel.apply {
            val lastName = viewModel.findAuthenticate(0)
            if (lastName is AuthenticateInput) {
                lastName.result = info.lastName
            }
            val firstName= viewModel.findAuthenticate(3)
            if (firstName is AuthenticateInput) {
                firstName.result = info.firstName
            }
            val certificateNo = viewModel.findAuthenticate(4)
            if (certificateNo is AuthenticateInput) {
                certificateNo.result = info.certificateNo
            }
            // Only a gender of 1 shows the boy label, and any other value shows the girl label.
            // The result keeps the raw number as text, so 0 becomes "0". This matches the codes
            // the dialog sends.
            val gender = viewModel.findAuthenticate(key = 1)
            if (gender is AuthenticateSelect) {
                gender.context = if (info.gender == 1) OtherAuthenticateViewModel.boy else OtherAuthenticateViewModel.girl
                gender.result = info.gender.toString()
            }
            // The selection shows the country name but stores the country code as its result.
            val countryCode = viewModel.findAuthenticate(key = 2)
            if (countryCode is AuthenticateSelect) {
                countryCode.context = info.countryName
                countryCode.result = info.countryCode
            }
            // As in the other form, each image result is the prefix followed by the stored path,
            // so "p/" plus "f.jpg" gives "p/f.jpg".
            val front = viewModel.findAuthenticate(key = 5)
            if (front is AuthenticateImage) {
                front.prefix = info.imageUrlPrefix
                front.netUrl = info.certificateFront
                front.result = "${info.imageUrlPrefix}${info.certificateFront}"
            }
            val back = viewModel.findAuthenticate(key = 6)
            if (back is AuthenticateImage) {
                back.prefix = info.imageUrlPrefix
                back.netUrl = info.certificateBack
                back.result = "${info.imageUrlPrefix}${info.certificateBack}"
            }
            val sign = viewModel.findAuthenticate(key = 7)
            if (sign is AuthenticateImage) {
                sign.prefix = info.imageUrlPrefix
                sign.netUrl = info.certificateSignature
                sign.result = "${info.imageUrlPrefix}${info.certificateSignature}"
            }
            // This is called a single time, once all eight keys have been handled.
            notifyChanged()
        }
    }
}
