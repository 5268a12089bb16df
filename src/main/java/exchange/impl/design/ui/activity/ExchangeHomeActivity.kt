/*
 * Binds the exchange home layout to ExchangeHomeViewModel: the text views and the next button
 * follow its Live values, and the two amount fields both feed values into it and take values from
 * it. Exchange info is loaded on start, on retry and on every return to the screen. Each result is
 * passed back to viewModel.exchangeInfo through the observer. Next sends the two fields' current
 * text to toExchangeList, target first.
 */
package exchange.impl.design.ui.activity

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import app.live.Live
import app.live.bindEnabled
import app.live.bindText
import app.live.bindVisibility
import exchange.impl.R
import exchange.impl.design.viewModel.ExchangeHomeViewModel
import inject.annotation.creator.Creator
import inject.annotation.route.Route
import lib.chat.ext.addNavBarBackIcon
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseActivity
import vector.ext.bind.bind
import vector.ext.ui.clickWithTrigger

/**
 * Exchange home: the user types what to pay (source) or what to get (target); the other side
 * follows the merchant rate. Next opens the merchant list; the merchant entry (nav bar popup) applies
 * for or manages the merchant status.
 */
@Creator
@Route(path = "/exchange/home")
class ExchangeHomeActivity : BaseActivity<ExchangeHomeViewModel>() {

    override val layoutId: Int get() = R.layout.activity_exchange_home

    private val etSource: EditText by bind(R.id.exchange_home_et_source)
    private val etTarget: EditText by bind(R.id.exchange_home_et_target)
    private val tvSource: TextView by bind(R.id.exchange_home_tv_source)
    private val tvTarget: TextView by bind(R.id.exchange_home_tv_target)
    private val tvSourceHint: TextView by bind(R.id.exchange_home_tv_source_hint)
    private val tvRate: TextView by bind(R.id.exchange_home_tv_rate)
    private val tvLimit: TextView by bind(R.id.exchange_home_tv_limit)
    private val tvNext: TextView by bind(R.id.exchange_home_tv_next)

    /** The context the nav bar popup is shown in. */
    val popupContext: Context get() = this

    override fun initNavBar() {
        addNavBarBackIcon()
        navBar.mid.setTitle(R.string.exchange_home_title)
        // Orders and the merchant entry are in a popup below the right nav icon.
        navBar.right.addIcon(R.drawable.exchange_home_ic_more) { NavBarPopup(navBar.right, this).invoke() }
    }

    override fun setViews() {
        tvSource.bindText(viewModel.liveSource)
        tvTarget.bindText(viewModel.liveTarget)
        tvRate.bindText(viewModel.liveRate)
        tvLimit.bindText(viewModel.liveLimit)
        tvSourceHint.bindVisibility(viewModel.liveSourceHintVisible)
        tvNext.bindEnabled(viewModel.liveNextEnabled)
        // Starts disabled; from then on liveNextEnabled decides.
        tvNext.isEnabled = false

        // Each side writes the other through the view model; its echo guards stop the loop.
        bindEdit(etSource, viewModel.liveSourceHint) { viewModel.changeSource(it) }
        // The target field is written from liveInput, and its typed text goes to changeTarget; the
        // source field above is written from liveSourceHint and reports to changeSource.
        bindEdit(etTarget, viewModel.liveInput) { viewModel.changeTarget(it) }

        // The load's result reaches the view model only through this observer.
        viewModel.liveExchangeInfo.observe(this) { viewModel.exchangeInfo(it) }

        tvNext.clickWithTrigger {
            // The argument order is the target field's text, then the source field's text.
            viewModel.toExchangeList(etTarget.text.toString(), etSource.text.toString())
        }

        loadInfo()
    }

    override fun onRestart() {
        super.onRestart()
        // The merchant status may have changed on the screens opened from here.
        loadInfo()
    }

    override fun retry() {
        loadInfo()
    }

    private fun loadInfo() {
        // The repo starts the request as it builds it.
        viewModel.initInfo().withViewState(this)
    }

    /**
     * Typing runs [onInput] after the view model's input filters; values computed for this field
     * are written back with the cursor at the end.
     */
    private fun bindEdit(edit: EditText, live: Live<String>, onInput: (String) -> Unit) {
        // setText also fires the TextWatcher added below, so onInput runs for values computed by
        // the view model as well as for typed ones.
        live.observe(this) {
            // Always written, so the other side's echo guard is consumed by this change.
            edit.setText(it)
            // Moves the cursor to the end, e.g. after the field is given 12.5 it sits at index 4.
            edit.setSelection(edit.text.length)
        }
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                // The filters are recomputed from the current text on every change, so what the
                // next keystroke may add can depend on what is already typed.
                edit.filters = viewModel.getEditTextFilters(s)
                onInput(s.toString())
            }
        })
    }
}
