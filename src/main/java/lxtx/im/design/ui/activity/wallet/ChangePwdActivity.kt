/*
 * Runs the pay password steps kept by ChangePwdViewModel. start(currentStep) begins the flow, and
 * may return a request that runs at once. Each change of liveStep clears the field and sets the
 * title. Next passes the typed text to submit. When the view model emits liveDone, the screen sets
 * RESULT_OK and finishes, so a caller that started it for a result learns that the password was
 * saved.
 */
package lxtx.im.design.ui.activity.wallet

import android.app.Activity
import android.graphics.Color
import android.widget.EditText
import android.widget.TextView
import app.im.util.NavBarUtil
import app.live.observe
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.request
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.wallet.ChangePwdViewModel
import vector.ext.bind.bindView
import vector.ext.ui.setOnClick
import vector.util.StatusBarUtil

/**
 * Changes the pay password (currentStep 0: the old one is checked first, where one exists) or sets it (currentStep
 * 1: first time, or after the SMS check of FindPayPwdActivity). Finishes with RESULT_OK once saved.
 */
@Creator
class ChangePwdActivity : BaseActivity<ChangePwdViewModel>() {

    /**
     * The step the view model starts from; it is read only when setViews calls start().
     */
    @Arg
    var currentStep: Int = ChangePwdViewModel.STEP_OLD

    /** False when no pay password is set yet. */
    @Arg(optional = true)
    var existPayPwd: Boolean = true

    private val tvTitle: TextView by bindView(R.id.change_pwd_tv_title)
    private val etPassword: EditText by bindView(R.id.change_pwd_et_password)
    private val tvNext: TextView by bindView(R.id.change_pwd_tv_next)

    override val layoutId: Int
        get() = R.layout.activity_change_pay_pwd

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar, R.string.payment_management_title)
    }

    override fun setViews() {
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        viewModel.liveStep.observe(this) {
            // Clearing the field on every step keeps the digits typed for one step from being
            // submitted in the next.
            etPassword.setText("")
            // Any step other than STEP_OLD and STEP_NEW gets the confirm title.
            tvTitle.setText(when (it) {
                ChangePwdViewModel.STEP_OLD -> R.string.input_pay_pwd_title
                ChangePwdViewModel.STEP_NEW -> R.string.bank_card_input_pay_pwd
                else -> R.string.bank_card_confirm_pin
            })
        }
        viewModel.liveDone.observe(this) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        tvNext.setOnClick {
            // submit may return null, and then nothing is requested for this tap.
            viewModel.submit(etPassword.text.toString())?.request(this)
        }
        // Called after the observers are attached, so the first step value it sets reaches the
        // title. A null return means nothing is requested at start.
        viewModel.start(currentStep)?.request(this)
    }
}
