/*
 * Checks the signed-in user by SMS before a new pay password can be set. Phone and country code
 * come from User.get(). Tapping the captcha view asks for a code; once that succeeds, its
 * countdown starts and focus moves to the code field. Next only hands the typed code to
 * checkDataComplete. When the view model answers on liveCodeComplete, the code is checked on the
 * server. A match opens ChangePwdActivity and closes this screen, so Back does not return here.
 */
package lxtx.im.design.ui.activity.wallet

import android.graphics.Color
import android.widget.EditText
import android.widget.TextView
import app.im.util.NavBarUtil
import app.live.observe
import app.live.onSuccess
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.request
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.wallet.ChangePwdViewModel
import lxtx.im.design.viewModel.wallet.FindPayPwdViewModel
import lxtx.im.model.User
import lxtx.im.model.groupChat.LoginPhoneMessage
import vector.ext.bind.bindView
import vector.ext.ui.setOnClick
import vector.util.StatusBarUtil
import vector.view.CaptchaView

/**
 * Resets a forgotten pay password: an SMS code sent to the bound phone is checked, then
 * ChangePwdActivity takes the new password.
 */
@Creator
class FindPayPwdActivity : BaseActivity<FindPayPwdViewModel>() {

    private val tvPhone: TextView by bindView(R.id.find_pay_pwd_tv_phone)
    private val etSmsCode: EditText by bindView(R.id.find_pay_pwd_et_sms_code)
    private val captcha: CaptchaView by bindView(R.id.find_pay_pwd_captcha)
    private val tvNext: TextView by bindView(R.id.find_pay_pwd_tv_next)

    override val layoutId: Int
        get() = R.layout.activity_find_pay_pwd

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar, R.string.forget_pwd_text)
    }

    override fun setViews() {
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        // Read once here, and both the SMS request and the check use this same snapshot.
        val user = User.get()
        tvPhone.text = user.telephone
        captcha.setOnClick {
            // The countdown and the focus change happen only after the send succeeds.
            viewModel.getSMSCode(user.countryCode, user.telephone, SMS_TYPE).onSuccess(this) {
                captcha.start()
                etSmsCode.requestFocus()
            }.request(this)
        }
        tvNext.setOnClick { viewModel.checkDataComplete(etSmsCode.text.toString()) }
        // The code is read again from the field, trimmed so that stray spaces do not fail the
        // check, although checkDataComplete got the untrimmed text.
        viewModel.liveCodeComplete.observe(this) {
            val message = LoginPhoneMessage().apply {
                telephone = user.telephone
                countryCode = user.countryCode
                captcha = etSmsCode.text.toString().trim()
            }
            viewModel.checkCaptcha(message, SMS_TYPE).onSuccess(this) {
                // Starts at STEP_NEW, so the old password is not asked for; the SMS check stands
                // in for it.
                ChangePwdActivityCreator.create(ChangePwdViewModel.STEP_NEW).get(this)
                finish()
            }.request(this)
        }
    }

    companion object {
        /** SMS code kind of a pay password reset, for api/v1/wallet/sms/send (value guessed). */
        const val SMS_TYPE = 3
    }
}
