/*
 * Runs a phone-number change screen. A country chosen in another screen arrives through
 * onActivityResult and fills the country live values, while input feeds liveCode and liveSmsCode.
 * Observers set up in init recompute liveBtnConfirm whenever any of those three strings changes.
 * checkCode validates input before signalling liveCodeCheck, getSMSCode requests a code, and
 * updatePhoneNum submits the change and copies the result into the stored User.
 */
package lxtx.im.design.viewModel

import android.content.Intent
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import app.net.ELive
import lib.chat.ext.toast
import lib.chat.model.Code
import lib.chat.model.CountryCode
import lib.chat.ui.viewModel.BaseViewModel
import app.live.Live
import app.live.observe
import app.live.observeError
import lxtx.im.app.R
import lxtx.im.design.repo.UpdatePhoneRepo
import lxtx.im.model.User
import vector.ext.Strings
import vector.util.Res

class UpdatePhoneViewModel : BaseViewModel() {

    val repo = UpdatePhoneRepo()

    val liveCountryCode = Live<CountryCode>()

    val liveCodeCheck = Live<Boolean>()
    val liveCountryName = Live<String>()
    val livePhone = Live<String>()
    val liveBtnConfirm = Live<Boolean>()
    val liveCode = Live<String>()
    val liveSmsCode = Live<String>()

    // The confirm button is enabled only while country, code and SMS code are all filled in.
    override fun init() {
        // Each observer reads the other two fields from their current values, so whichever field
        // changes last decides the button state.
        liveCountryName.observe {
            liveBtnConfirm.setValue(!Strings.isEmpty(it) && !Strings.isEmpty(liveCode.value) && !Strings.isEmpty(liveSmsCode.value))
        }
        liveCode.observe {
            liveBtnConfirm.setValue(!Strings.isEmpty(it) && !Strings.isEmpty(liveSmsCode.value) && !Strings.isEmpty(liveCountryName.value))
        }
        liveSmsCode.observe {
            liveBtnConfirm.setValue(!Strings.isEmpty(it) && !Strings.isEmpty(liveCode.value) && !Strings.isEmpty(liveCountryName.value))
        }
    }


    fun getSMSCode(countryCode: String, telephone: String,type: Int): ELive<Code> {
        return repo.getSMS(countryCode, telephone,type).apply {
            observeError {
                toast(it)
            }
        }
    }

    /**
     * The error toast is attached here, so callers only need to observe success.
     */
    fun updatePhoneNum(newTelephone: String, newCountryCode: String, captcha: String): ELive<User> {
        return repo.updatePhone(newTelephone, newCountryCode, captcha).apply {
            observe {
                // On success the returned number and country code are written into the stored User
                // and persisted with update(), so other screens see the new number.
                val user = User.get()
                user.telephone = it.telephone
                user.countryCode = it.countryCode
                user.update()
                toaster().show(R.string.me_update_phone_successful)
            }.observeError {
                toast(it)
            }
        }
    }

    /**
     * Only the first match is coloured. For example, text "abc123" with keyWorld "123" gives start
     * 3 and end 6. An empty keyWorld matches at 0 and gives a zero-length span.
     */
    fun getSpannableTextColor(text: String, keyWorld: String): SpannableStringBuilder {
        var spannableStringBuilder = SpannableStringBuilder(text)

        if (text.contains(keyWorld)) {
            val start = text.indexOf(keyWorld)

            val end = start + keyWorld.length

            val foregroundColorSpan = ForegroundColorSpan(Res.getColor(R.color.text_4af))
            spannableStringBuilder.setSpan(
                    foregroundColorSpan,
                    start, end,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }

        return spannableStringBuilder
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            // An Intent without a CountryCode under "result" leaves every live value unchanged.
            val item = it.getParcelableExtra<Parcelable>("result") as? CountryCode
            item?.let { code ->
                liveCountryCode.setValue(code)
                // Setting liveCountryName here also fires the init observer, which re-evaluates
                // the confirm button.
                liveCountryName.setValue(Res.getString(R.string.me_select_country_code).format(code.phoneCode))
                livePhone.setValue(code.name)
            }
        }
    }

    /**
     * liveCodeCheck is only ever set to true. A failed check shows a toast and leaves it as it
     * was.
     */
    fun checkCode(countryCode: String, phone: String) {
        val trim = phone.trim()
        if (Strings.isEmpty(countryCode)) {
            toaster().show(R.string.register_country_text)
        } else if (Strings.isEmpty(trim)) {
            toaster().show(R.string.login_hint_phone_text)
        } else {
            this.liveCodeCheck.setValue(true)
        }

    }


}
