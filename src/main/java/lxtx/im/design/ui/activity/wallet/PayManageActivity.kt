/*
 * Runs the payment management screen: links to change or recover the pay password, plus a game
 * free-pay switch. Flipping the switch stores the choice in freePay and opens a password dialog.
 * The entered password goes to ChangePwdRepo.updateFreePay. On success, the liveUpdateFreePay
 * observer saves the choice to User and SpUser. On error or cancel, the switch reverts to the
 * stored User value.
 */
package lxtx.im.design.ui.activity.wallet

import android.view.View
import android.widget.TextView
import inject.annotation.creator.Creator
import lib.chat.Bus
import lib.chat.ext.addNavBarBackIcon
import lib.chat.model.Code
import app.live.ActionLive
import app.live.Live
import lxtx.im.app.R
import lxtx.im.design.repo.wallet.ChangePwdRepo
import lxtx.im.design.ui.dialog.PayPasswordVerifyDialog
import lxtx.im.extensions.toast
import lxtx.im.facade.SpUser
import lxtx.im.model.User
import app.im.util.GlobalConfigUtil
import chat.im.view.SetSwitchButton
import vector.design.ui.activity.SimpleActivityEx
import vector.ext.ui.gone
import vector.ext.ui.onClick
import vector.analytics.ActivityLogger
import app.live.onError
import app.live.observe

@Creator
class PayManageActivity: SimpleActivityEx() {

    override val layoutId: Int
        get() = R.layout.activity_pay_manage

    /**
     * Holds the switch value the user just picked until the password is verified; the success
     * observer copies it into User.
     */
    private var freePay = false
    /**
     * These getters call findViewById on every access rather than caching the view; a missing
     * view throws.
     */
    private val tvChangePwd: TextView
        get() = requireNotNull(findViewById(R.id.paymng_tv_change_paypwd))

    private val tvForgotPwd: TextView
        get() = requireNotNull(findViewById(R.id.paymng_tv_forgot_paypwd))

    private val sbFreePay: SetSwitchButton
        get() = requireNotNull(findViewById(R.id.payment_tv_free_pay))

    private val paymentLine: View
        get() = requireNotNull(findViewById(R.id.payment_line))

    override fun initNavBar() {
        addNavBarBackIcon()
        navBar2.mid.setText(R.string.payment_management_title)
    }

    override fun setViews() {
        super.setViews()

        tvChangePwd.onClick {
            ActivityLogger.onEvent(this, "Pay management_modify pay password")
            ChangePwdActivityCreator.create(0).get(this)
        }

        tvForgotPwd.onClick {
            ActivityLogger.onEvent(this, "Pay management_forget pay password")
            FindPayPwdActivityCreator.create().get(this)
        }

        initLimit()
        // Each bus event with code 148 re-runs initLimit, so the free-pay row's visibility and
        // checked state are recomputed.
        Bus.get().bind(this).on(148).subscribe {
            initLimit()
        }
    }

    /**
     * 免密支付项是否存在
     */
    private fun initLimit() {
        // In the limited state the switch and its divider are hidden, and no change listener or
        // success observer is attached.
        if (GlobalConfigUtil.isGameInLimited) {
            sbFreePay.gone()
            paymentLine.gone()
        } else {
            // The initial checked state comes from the stored User, not from the pending freePay
            // field.
            sbFreePay.setChecked(User.get().freePay)
            sbFreePay.setFunction(R.string.wallet_game_free_pay).onCheckedChange {
                ActivityLogger.onEvent(this, "Pay management_game free payment")
                freePay = it
                pwdVerifyDialog.showDialog()
            }
            updateFreePayLive().observe(this)
        }
    }

    private val repo = ChangePwdRepo()

    private fun updateFreePayLive(): Live<Code> {
        // The success callback writes the pending freePay into the user, marks free pay as
        // queried, persists the user and re-enables the switch.
        return repo.liveUpdateFreePay.apply {
            observe(value = {
                User.get().freePay = freePay
                User.get().hasQueryFreePay = true
                SpUser.updateUser(User.get())
                sbFreePay.isEnabled = true
            })
        }
    }

    private fun updateFreePay(freePay: Boolean, payPassWord: String): ActionLive<Code> {
        return repo.updateFreePay(freePay, payPassWord)
    }

    /**
     * Built lazily on the first toggle and reused for later toggles.
     */
    private val pwdVerifyDialog: PayPasswordVerifyDialog by lazy {
        PayPasswordVerifyDialog(this).apply {
            onInputFinish {
                updateFreePay(freePay, it).onState {
                    // Every non-loading state, success or failure, re-enables the switch.
                    if (it != ActionLive.State.LOADING) {
                        sbFreePay.isEnabled = true
                    }
                }.onError {
                    this@PayManageActivity.toast(it)
                    sbFreePay.isEnabled = true
                    // Reverts to the last saved value; for example, switching on and being
                    // rejected puts the switch back to off.
                    sbFreePay.setChecked(User.get().freePay, true)
                }
            }
            onCancel {
                sbFreePay.isEnabled = true
                sbFreePay.setChecked(User.get().freePay, true)
            }
        }
    }
}
