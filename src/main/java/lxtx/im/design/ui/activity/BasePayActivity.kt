/*
 * Base activity for payment screens that turns view-model events into dialogs. In setViews it
 * reads the subclass's dialog type, then observes events for a wrong password, a missing payment
 * password, low balance, friend state and a request to pay. A pay request opens one of two lazily
 * built password dialogs. The subclass fills that dialog through initPayDialogData and gets the
 * entered password back through getPassword.
 */
package lxtx.im.design.ui.activity

import app.live.observe
import lib.chat.ui.activity.BaseActivity
import lib.chat.ui.dialog.BaseDialog
import lxtx.im.app.R
import lxtx.im.design.ui.activity.wallet.ChangePwdActivityCreator
import lxtx.im.design.ui.activity.wallet.FindPayPwdActivityCreator
import lxtx.im.design.ui.dialog.CommonDialog
import lxtx.im.design.ui.dialog.InputPayPwdDialog
import lxtx.im.design.ui.dialog.JoinGameDialog
import lxtx.im.design.viewModel.BasePayViewModel

/**
 * 支付相关Activity基类
 */
abstract class BasePayActivity<VM : BasePayViewModel> : BaseActivity<VM>() {

    /**
     * lazy 密码输入弹窗
     */
    private val payPassword: InputPayPwdDialog by lazy { InputPayPwdDialog(this) }

    /**
     * lazy 踩雷密码输入弹窗
     */
    private val minesweeperPayPassword: JoinGameDialog by lazy { JoinGameDialog(this) }

    /**
     * Dialog choice from payPwdDialogType: 1 picks the minesweeper dialog, and any other value
     * picks the standard password dialog.
     */
    var type: Int = 0

    override fun setViews() {
        super.setViews()
        // This runs before the observers are registered, so pay requests and retries always see
        // the subclass's choice.
        type = payPwdDialogType()
        getViewModel().passwordErrorEvent().observe {
            passwordError()
        }
        getViewModel().noPayPwdEvent().observe {
            // 首次添加支付密码
            ChangePwdActivityCreator.create(1).existPayPwd(false).get(this, 1008)
        }
        getViewModel().balanceErrorEvent().observe {
            balanceErrorInner(it)
        }
        getViewModel().friendStateEvent().observe {
            friendState()
        }
        getViewModel().payDialogEvent().observe {
            // For example, a subclass returning 1 gets JoinGameDialog, while returning 0 or 2 gets
            // InputPayPwdDialog.
            if (type == 1) {
                minesweeperPayPassword()
            } else {
                payPassword()
            }
        }
    }

    /**
     * 输入支付密码dialog
     */
    private fun payPassword() {
        // Dialog data is refreshed on every pay request, before the listener is attached and the
        // dialog is shown.
        initPayDialogData(payPassword)
        // The listener is replaced on each request. It forwards the password with checked left at
        // false, then closes the dialog.
        payPassword.setOnInputListener {
            getPassword(it)
            payPassword.closeDialog()
        }
        payPassword.showDialog()
    }

    /**
     * 支付密码输入完成
     */
    abstract fun getPassword(password: String, checked: Boolean = false)

    /**
     * 输入踩雷支付密码dialog
     */
    private fun minesweeperPayPassword() {
        initPayDialogData(minesweeperPayPassword)
        // Unlike the standard dialog, this one also forwards the checked flag it reports.
        minesweeperPayPassword.setOnInputListener { pw, checked ->
            getPassword(pw, checked)
            minesweeperPayPassword.closeDialog()
        }
        minesweeperPayPassword.showDialog()
    }

    /**
     * 初始化支付相关dialog数据
     */
    abstract fun initPayDialogData(dialog: BaseDialog)

    /**
     * 支付密码错误提示dialog
     */
    private fun passwordError() {
        CommonDialog.build(this) {
            setContent(R.string.payment_management_pay_pwd_error_tips)
            addButton(R.string.forget_pwd_text) {
                FindPayPwdActivityCreator.create().get(this@BasePayActivity)
            }
            // Retry reopens the same cached dialog without calling initPayDialogData again, so the
            // data from the last pay request is shown.
            addButton(R.string.payment_management_retry) {
                if (type == 1) {
                    minesweeperPayPassword.showDialog()
                } else {
                    payPassword.showDialog()
                }
            }
        }.showDialog()
    }

    /**
     * 余额不足提示dialog
     */
    private fun balanceErrorInner(balanceTitle: String) {
        CommonDialog.build(this) {
            setContent(balanceTitle)
            addButton(R.string.cancel)
            // Both buttons only close the prompt, and neither starts another payment.
            addButton(R.string.confirm) {
                dismissDialog()
            }
        }.showDialog()
    }

    /**
     * 余额不足提示dialog
     */
    fun balanceErrorRetry(balanceTitle: String) {
        // Public copy of balanceErrorInner, so subclasses can show the same prompt without a
        // view-model event.
        CommonDialog.build(this) {
            setContent(balanceTitle)
            addButton(R.string.cancel)
            addButton(R.string.confirm) {
                dismissDialog()
            }
        }.showDialog()
    }

    /**
     * 请确定朋友提示dialog
     */
    private fun friendState() {
        CommonDialog.build(this) {
            setContent(R.string.wallet_transfer_please_confirm_friends)
            // One button with no action, so the prompt is informational only.
            addButton(R.string.confirm)
        }.showDialog()
    }

    /**
     * 获取输入密码dialog到的type,0：输入支付密码dialog，1：输入踩雷支付密码dialog
     */
    abstract fun payPwdDialogType(): Int
}
