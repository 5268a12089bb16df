/*
 * Collects a payment password in a grid input, encrypts it with SignUtils.payPwdEncrypt and sends
 * it to WalletApi.verifyPayPassword for the account held by the service registered at
 * "/common/service/api". On success it saves the password, clears the FingerPay expired and
 * need-verify flags, and finishes with RESULT_OK. On failure it shows a dialog and leaves the
 * screen open for another try. Cancel finishes with RESULT_CANCELED, so a caller started for
 * result can tell the outcomes apart.
 */
package wallet.impl.design.ui

import android.app.Activity
import android.graphics.Color
import common.system.KeyboardHelper
import vector.util.StatusBarUtil
import vector.ext.ToastUtils
import vector.view.bind.ViewBinder
import inject.annotation.creator.Creator
import lib.chat.ModelService
import lib.chat.lifecycle.disposeWith
import lib.chat.model.Code
import lib.chat.net.ApiClient
import lib.chat.prefs.WalletPreferences
import lib.chat.ui.activity.BaseSimpleActivity
import lxtx.im.design.ui.dialog.CommonDialog
import lib.chat.util.SignUtils
import lib.chat.view.gridpasswordview.GridPasswordView
import app.live.Live
import app.net.toLive
import app.live.onFailure
import eth.rx.wrap
import inject.annotation.route.Router as ServiceRouter
import vector.design.ui.nav.BaseLayout
import wallet.impl.R
import app.im.WalletApi
import wallet.impl.pay.FingerPayManager
import app.live.onSuccess

@inject.annotation.route.Route(path = "wallet/activity/FingerPayActivity")
@Creator
class FingerPayVerifyActivity : BaseSimpleActivity() {

    private val viewPwd: GridPasswordView by ViewBinder.bindView(this, R.id.input_pwd_view_pwd)
    /**
     * Carries each verify request; the same instance is reused across attempts.
     */
    private val liveVerify = Live<Code>()

    override val layoutId: Int
        get() = R.layout.activity_finger_pay_verify

    override fun initNavBar() {
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        navBar().setBackgroundColor(Color.WHITE)
        navBar().left.setButton(R.string.cancel, R.color.text_title) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    override fun setViews() {
        viewPwd.setOnPasswordChangedListener(object : GridPasswordView.OnPasswordChangedListener {
            override fun onInputFinish(pwd: String?) {
                // The grid is cleared before the request, so a failed attempt leaves it empty for
                // new input; the typed value is already held in pwd.
                viewPwd.clearPassword()

                requestVerify(SignUtils.payPwdEncrypt(pwd))
            }

            override fun onTextChanged(pwd: String?) {}
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from another screen, so the keyboard is up and
        // the grid focused without a tap.
        KeyboardHelper.showSoftInput(this.window)
        viewPwd.requestFocus()
    }

    fun requestVerify(password: String) {
        KeyboardHelper.hideSoftInput(this.window.peekDecorView().windowToken) // 关闭软键盘
        (ServiceRouter.getService("/common/service/api") as ModelService?)?.run {
            val account = modelWallet.account
            // The account read here is reused in the success handler, so the saved password
            // belongs to the account that was verified.
            liveVerify.execute(ApiClient.instance().create(WalletApi::class).verifyPayPassword(account, password).wrap().toLive())
                    .onSuccess(this@FingerPayVerifyActivity) {
                        WalletPreferences.saveFingerPayPassword(account, password)
                        WalletPreferences.setFingerPayExpired(account, false)
                        FingerPayManager.setNeedVerify(false)
                        ToastUtils.show(R.string.wallet_passed_finger_verification)
                        // The result is set before finish so it is delivered to the caller.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                    .onFailure(onError = { error ->
                        CommonDialog.build(this@FingerPayVerifyActivity) {
                            // Error code "200001" gets the fixed pay-password error text; any
                            // other code shows the message returned with the error.
                            if (error.errorCode() == "200001") {
                                setMessage(R.string.wallet_management_pay_pwd_error_tips)
                            } else {
                                setMessageText(error.errorMessage())
                            }
                            setPositiveButton(R.string.confirm)
                        }.showDialog()
                    })
                    .disposeWith(this@FingerPayVerifyActivity)
        }
    }
}
