/*
 * Shows the deposit choices as the list, with a hand-inflated footer that holds the invite code
 * field and the confirm button. viewModel.deposit loads the choices; its result fills the list and
 * decides whether the code field is shown. Confirm calls viewModel.confirm first and then opens
 * the password dialog, whose finished input goes to viewModel.apply under a loading indicator. A
 * liveApply value closes the screen, and retry reloads the choices the same way the first load
 * does.
 */
package exchange.impl.design.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.live.bindEnabled
import exchange.impl.R
import exchange.impl.design.viewModel.DepositViewModel
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import inject.annotation.route.Route
import lib.chat.ext.addNavBarBackIcon
import lib.chat.ext.withLoading
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseListActivity
import lib.chat.ui.dialog.InputPwdDialog
import vector.ext.inflateView
import vector.ext.ui.clickWithTrigger

/**
 * Becoming a merchant: the user picks a deposit (and gives an invite code when the server asks
 * for one), then confirms with the pay password.
 */
@Creator
@Route(path = "/exchange/deposit")
class DepositActivity : BaseListActivity<DepositViewModel>() {

    /** Opened right after the merchant application rather than from the home screen. */
    @Arg
    var apply: Boolean = false

    /**
     * Both are set in setViews from the footer, so they must not be read before setViews runs.
     */
    private lateinit var etCode: EditText
    private lateinit var tvConfirm: TextView

    override fun initNavBar() {
        addNavBarBackIcon()
        navBar.mid.setTitle(R.string.deposit_title)
    }

    override fun setViews() {
        super.setViews()
        val footer = inflateView(R.layout.layout_deposit_footer)
        etCode = footer.findViewById<View>(R.id.deposit_et_code) as EditText
        tvConfirm = footer.findViewById<View>(R.id.deposit_tv_confirm) as TextView
        addFooterView(footer)

        // The button follows liveEnabled, but the next line still starts it disabled.
        tvConfirm.bindEnabled(viewModel.liveEnabled)
        tvConfirm.isEnabled = false
        etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Every edit, including clearing the field, pushes the whole text into the view
                // model, with an empty string in place of null.
                viewModel.livePwdDialog.value = s?.toString().orEmpty()
            }
        })

        // Each deposit result replaces the list data with its depositList.
        viewModel.liveDeposit.observe(this) {
            viewModel.setData(it.depositList)
            // The invite code is asked for only when the server requires it.
            etCode.visibility = if (it.inviteState()) View.VISIBLE else View.GONE
        }

        tvConfirm.clickWithTrigger {
            // confirm runs before the dialog is built, so the number the dialog reads from
            // liveEdit is the value after confirm.
            viewModel.confirm()
            InputPwdDialog(this)
                .title(R.string.deposit_input_pwd_title)
                .number(viewModel.liveEdit.value.orEmpty())
                .onInputFinish { pwd -> viewModel.apply(pwd).withLoading(this) }
                .show()
        }

        // A successful application ends this screen; the home screen reloads the merchant status.
        viewModel.liveApply.observe(this) { finish() }

        // The first load runs only after every observer above has been registered.
        loadDeposit()
    }

    /**
     * Runs the same request as the first load, under the same view state.
     */
    override fun retry() {
        loadDeposit()
    }

    private fun loadDeposit() {
        // The repo starts the request as it builds it.
        viewModel.deposit().withViewState(this)
    }
}
