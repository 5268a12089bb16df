/*
 * Search screen for contacts that opens the phone's SMS composer when a contact who is not
 * registered is clicked. The message goes to that contact's telephone number and is pre-filled
 * with the contacts_sms_content string resource.
 */
package lxtx.im.design.ui.activity

import android.content.Intent
import android.net.Uri
import vector.util.ResHelper
import inject.annotation.creator.Creator
import lxtx.im.app.R
import lxtx.im.design.ui.activity.search.SearchBaseActivity
import lxtx.im.design.viewModel.ContactListSearchViewModel

@Creator
class ContactListSearchActivity : SearchBaseActivity<ContactListSearchViewModel>() {
    companion object {
        private const val SMS_SCHEME = "smsto:"
        private const val SMS_BODY_KEY = "sms_body"
    }


    override fun setViews() {
        super.setViews()

        getViewModel().itemClickEvent().observe(this) {
            // Only unregistered contacts lead to an SMS; clicks on registered ones do nothing
            // here.
            if (!it.isRegister) {
                val body = ResHelper.getString(R.string.contacts_sms_content)
                val smsTo = it.telephone
                sendSMS(body, smsTo)
            }
        }
    }

    private fun sendSMS(smsBody: String, smsTo: String) {
        // The smsto: scheme followed by the number, for example smsto:5551234, makes ACTION_SENDTO
        // go to an SMS app, and the sms_body extra pre-fills the message text.
        val uri = Uri.parse(SMS_SCHEME + smsTo)
        val intent = Intent(Intent.ACTION_SENDTO, uri)
        intent.putExtra(SMS_BODY_KEY, smsBody)
        startActivity(intent)
    }
}
