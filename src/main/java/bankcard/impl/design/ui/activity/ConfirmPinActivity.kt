/*
 * Second PIN entry. The grid view reports a finished input, which is compared with lastPwd from
 * the caller. A match goes to ConfirmPinViewModel.setPin under a loading indicator. A mismatch
 * clears the grid and shows a hint. When liveResult gets a value, the activity toasts success and
 * closes.
 */
package bankcard.impl.design.ui.activity

import android.graphics.Color
import android.widget.TextView
import bankcard.impl.R
import bankcard.impl.design.viewModel.ConfirmPinViewModel
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseActivity
import lib.chat.view.gridpasswordview.GridPasswordView
import vector.ext.bind.bindView
import vector.ext.toast
import vector.util.StatusBarUtil

/**
 * 确认PIN: the PIN typed again must match the one from SetPinActivity; then it is saved.
 */
@Creator
class ConfirmPinActivity : BaseActivity<ConfirmPinViewModel>() {

    /** The PIN typed on SetPinActivity. */
    @Arg
    var lastPwd = ""

    /** What the caller does next; carried along, not read here. */
    @Arg(optional = true)
    var nextType: String? = null

    private val viewPwd: GridPasswordView by bindView(R.id.bank_card_confirm_pin_view_pwd)
    private val tvHint: TextView by bindView(R.id.bank_card_confirm_pin_tv_hint)

    override val layoutId: Int
        get() = R.layout.bank_card_activity_confirm_pin

    override fun initNavBar() {
        navBar2.setBackgroundColor(Color.WHITE)
        addNavBarBlackBackIcon()
        navBar2.mid.addText(R.string.bank_card_confirm_pin, R.color.text_title, bold = true)
    }

    override fun setViews() {
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        viewPwd.setOnPasswordChangedListener(object : GridPasswordView.OnPasswordChangedListener {
            override fun onInputFinish(psw: String?) {
                // Plain string equality. lastPwd is never null, so a null input always counts as a
                // mismatch.
                if (psw != lastPwd) {
                    // A mismatch is typed again here; SetPinActivity is already closed.
                    viewPwd.clearPassword()
                    tvHint.setText(R.string.bank_card_pin_not_match)
                    return
                }
                // Only reached on a match. The loading indicator is tied to this activity.
                viewModel.setPin(psw).withLoading(this@ConfirmPinActivity)
            }

            override fun onTextChanged(text: String?) {
            }
        })
        // Any value posted to liveResult is treated as success. Request errors are toasted by
        // setPin in the view model and leave this screen open for another try.
        viewModel.liveResult.observe(this) {
            toast(R.string.bank_card_set_pin_success)
            finish()
        }
    }
}
