/*
 * Fills an identity form with the values of a saved MerchantInfo. refreshInfo asks the view model
 * for each form item by a numeric key and writes the matching MerchantInfo field into it, but only
 * when the item has the expected input or image type. It calls notifyChanged once, after every
 * field has been set.
 */
package lxtx.im.design.ui.frag.setting.authenticate

import lxtx.im.design.viewModel.setting.authenticate.CnAuthenticateViewModel
import lxtx.im.model.setting.AuthenticateImage
import lxtx.im.model.setting.AuthenticateInput
import lxtx.im.model.setting.MerchantInfo
import inject.annotation.creator.Creator
import vector.ext.getViewModel

@Creator
class CnAuthenticateFrag: BaseAuthenticateFrag<CnAuthenticateViewModel>() {
    override fun refreshInfo(info: MerchantInfo) {
        val viewModel = getViewModel<CnAuthenticateViewModel>()
        viewModel.apply {
            // Keys 0, 3 and 4 are filled as text inputs. If the item for a key is missing or of
            // another type, the is check skips it and that field keeps its current value.
            val lastName = findAuthenticate(0)
            if (lastName is AuthenticateInput) {
                lastName.result = info.lastName
            }
            val firstName= findAuthenticate(3)
            if (firstName is AuthenticateInput) {
                firstName.result = info.firstName
            }
            val certificateNo = findAuthenticate(4)
            if (certificateNo is AuthenticateInput) {
                certificateNo.result = info.certificateNo
            }
            // Keys 5 to 7 are image items. Each stores the prefix and path separately and gets
            // their concatenation as its result, so a prefix "p/" and a front "f.jpg" give
            // "p/f.jpg".
            val front = findAuthenticate(5)
            if (front is AuthenticateImage) {
                front.prefix = info.imageUrlPrefix
                front.netUrl = info.certificateFront
                front.result = "${info.imageUrlPrefix}${info.certificateFront}"
            }
            val back = findAuthenticate(6)
            if (back is AuthenticateImage) {
                back.prefix = info.imageUrlPrefix
                back.netUrl = info.certificateBack
                back.result = "${info.imageUrlPrefix}${info.certificateBack}"
            }
            val sign = findAuthenticate(7)
            if (sign is AuthenticateImage) {
                sign.prefix = info.imageUrlPrefix
                sign.netUrl = info.certificateSignature
                sign.result = "${info.imageUrlPrefix}${info.certificateSignature}"
            }
            // This runs only after every field above has been written.
            notifyChanged()
        }
    }
}
