/*
 * First PIN entry. When the grid view reports a complete PIN, the activity starts
 * ConfirmPinActivity with it as lastPwd, passes nextType along, and finishes itself. Nothing is
 * checked or sent from here; only the confirm screen saves the PIN, so leaving that screen without
 * a match saves nothing.
 */
package bankcard.impl.design.ui.activity

import android.graphics.Color
import bankcard.impl.R
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import inject.annotation.route.Route
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ui.activity.BaseActivity
import lib.chat.ui.viewModel.BaseViewModel
import lib.chat.view.gridpasswordview.GridPasswordView
import vector.ext.bind.bindView
import vector.util.StatusBarUtil

/**
 * 设置PIN, first entry: the typed PIN goes to ConfirmPinActivity to be typed again.
 */
@Route(path = "/bank_card/activity_service_PIN")
@Creator
class SetPinActivity : BaseActivity<BaseViewModel>() {

    /** Passed on to ConfirmPinActivity unchanged. */
    @Arg(optional = true)
    var nextType: String? = null

    private val viewPwd: GridPasswordView by bindView(R.id.bank_card_set_pin_view_pwd)

    override val layoutId: Int
        get() = R.layout.bank_card_activity_set_pin

    override fun initNavBar() {
        navBar2.setBackgroundColor(Color.WHITE)
        addNavBarBlackBackIcon()
        navBar2.mid.addText(R.string.bank_card_set_pin, R.color.text_title, bold = true)
    }

    override fun setViews() {
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        viewPwd.setOnPasswordChangedListener(object : GridPasswordView.OnPasswordChangedListener {
            override fun onInputFinish(psw: String?) {
                // A null input is ignored, so the confirm screen always receives a string.
                psw ?: return
                ConfirmPinActivityCreator.create(psw).nextType(nextType).get(this@SetPinActivity)
                // Closed right after starting the next screen, so this entry page is not left on
                // the back stack.
                finish()
            }

            override fun onTextChanged(text: String?) {
            }
        })
    }
}
