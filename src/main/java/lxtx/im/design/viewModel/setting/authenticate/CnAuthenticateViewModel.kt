/*
 * Fills the form with the items from repo.cn() during init, then collects the photo and text items
 * by related key and sends them to one of two repo calls.
 */
package lxtx.im.design.viewModel.setting.authenticate

import lxtx.im.model.setting.AuthenticateImage

class CnAuthenticateViewModel : BaseAuthenticateViewModel() {

    override fun init() {
        super.init()
        setItems(repo.cn())
    }

    override fun submit(type: String) {
        // items are looked up by their related key: 5, 6, 7 are the photos, 0, 3, 4 the text fields
        val positiveImage = (getRelatedItem(5) as? AuthenticateImage) ?: return
        val negativeImage = (getRelatedItem(6) as? AuthenticateImage) ?: return
        val handHeldImage = (getRelatedItem(7) as? AuthenticateImage) ?: return

        val realName = getRelatedItem(0)?.result
        val idCard = getRelatedItem(3)?.result
        val phoneNumber = getRelatedItem(4)?.result
        // "COLLECT_PAY" selects repo.authenticate, and any other type goes to
        // merchantAuthenticate. Both calls receive the same arguments.
        if(type == "COLLECT_PAY") {
            repo.authenticate(realName, idCard, phoneNumber, positiveImage, negativeImage, handHeldImage, 0)
        }else{
            repo.merchantAuthenticate(realName, idCard, phoneNumber, positiveImage, negativeImage, handHeldImage, 0)
        }
    }
}
