/*
 * The hint colours the current number. The country, number and code fields and the confirm
 * button's state are bound to the view model. The code button runs checkCode, and only the
 * liveCodeCheck signal it sets triggers the SMS to the new number. Confirm sends the number,
 * country code and SMS code, and returns RESULT_OK on success. countryCode reads the chosen
 * country from the view model, and is empty until one is known.
 */
package lxtx.im.design.ui.activity.setting

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.im.util.NavBarUtil
import app.live.bindEditText
import app.live.bindEnabled
import app.live.bindText
import app.live.onSuccess
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.request
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.ui.activity.CountryCodeActivityCreator
import lxtx.im.design.viewModel.UpdatePhoneViewModel
import lxtx.im.model.User
import vector.ext.bind.bindView
import vector.ext.ui.setOnClick
import vector.util.StatusBarUtil
import vector.view.CaptchaView

/**
 * Binding a new phone number: country, number and the SMS code sent to the new number. Finishes
 * with RESULT_OK once the server has taken the new number.
 */
class UpdatePhoneActivity : BaseActivity<UpdatePhoneViewModel>() {
    override val layoutId: Int
        get() = R.layout.activity_update_phone

    private val tvHint: TextView by bindView(R.id.update_phone_tv_hint)
    private val layoutCountry: View by bindView(R.id.update_phone_layout_country)
    private val tvCountryCode: TextView by bindView(R.id.update_phone_tv_country_code)
    private val tvCountryName: TextView by bindView(R.id.update_phone_tv_country_name)
    private val etPhone: EditText by bindView(R.id.update_phone_et_phone)
    private val etSmsCode: EditText by bindView(R.id.update_phone_et_sms_code)
    private val captcha: CaptchaView by bindView(R.id.update_phone_captcha)
    private val tvConfirm: TextView by bindView(R.id.update_phone_tv_confirm)

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar, R.string.me_update_phone)
    }

    override fun setViews() {
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        // The current number is coloured inside the hint.
        val phone = User.get().telephone
        tvHint.text = viewModel.getSpannableTextColor(getString(R.string.me_update_phone_hint, phone), phone)

        // The view model fills these from the CountryCodeActivity result.
        tvCountryCode.bindText(viewModel.liveCountryName)
        tvCountryName.bindText(viewModel.livePhone)
        etPhone.bindEditText(viewModel.liveCode)
        etSmsCode.bindEditText(viewModel.liveSmsCode)
        tvConfirm.bindEnabled(viewModel.liveBtnConfirm)

        layoutCountry.setOnClick {
            // The picked country comes back under REQUEST_COUNTRY.
            CountryCodeActivityCreator.create().get(this, REQUEST_COUNTRY)
        }
        captcha.setOnClick {
            // The untrimmed text is checked here, while the SMS and confirm calls below trim it.
            viewModel.checkCode(countryCode(), etPhone.text.toString())
        }
        // Set by checkCode once country and number are filled in.
        viewModel.liveCodeCheck.observe(this) {
            // Country and number are read again when the signal arrives, so any edits made after
            // the check are what gets sent.
            viewModel.getSMSCode(countryCode(), etPhone.text.toString().trim(), SMS_TYPE).onSuccess(this) {
                captcha.start()
                etSmsCode.requestFocus()
            }.request(this)
        }
        tvConfirm.setOnClick {
            // All three values are read from the fields at tap time.
            viewModel.updatePhoneNum(etPhone.text.toString().trim(), countryCode(), etSmsCode.text.toString().trim())
                .onSuccess(this) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }.request(this)
        }
    }

    /**
     * When no country is known yet, for example while the value is still null, the result is an
     * empty string rather than null.
     */
    private fun countryCode(): String = viewModel.liveCountryCode.value?.countryCode.orEmpty()

    companion object {
        const val REQUEST_COUNTRY = 1
        /** SMS code kind of a phone change, for api/v1/sms/send. */
        const val SMS_TYPE = 5
    }
}
