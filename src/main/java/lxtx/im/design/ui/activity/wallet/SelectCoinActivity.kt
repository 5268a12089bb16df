/*
 * Lists the user's coins under two header rows, a search box and an "all" row, and returns
 * whichever coin the view model picks. Typed text goes to the view model's searchText, and a tap
 * on "all" goes to onHeaderClick. Any value the view model then posts on walletCoinsLive becomes
 * the RESULT_OK extra, and the screen closes. The list is fetched once in setViews and again on
 * retry.
 */
package lxtx.im.design.ui.activity.wallet

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import app.live.execute
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseListActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.wallet.SelectCoinViewModel
import vector.ext.inflate
import vector.ext.ui.onClick

/**
 * Picks one of my coins (searchable), or "all" from the header row. Returns RESULT_OK with the
 * coin under [KEY_COIN]; "all" is a coin with only its name set.
 */
@Creator
class SelectCoinActivity : BaseListActivity<SelectCoinViewModel>() {

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        navBar.mid.setText(R.string.wallet_choice_coin)
        navBar.setBackgroundColor(Color.WHITE)
    }

    override fun setViews() {
        super.setViews()
        val header = inflate(R.layout.layout_my_asset_list_header)
        addHeaderView(header)
        // The header layout must contain this field; if it does not, requireNotNull throws
        // IllegalArgumentException before anything is loaded.
        val etSearch = requireNotNull(header.findViewById<EditText>(R.id.my_asset_et_search))
        // Clearing goes through setText, so the watcher below also fires and the search is rerun
        // with empty text.
        header.findViewById<android.view.View>(R.id.my_asset_iv_clear)?.onClick { etSearch.setText("") }
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // This runs after every edit, one keystroke at a time, so searchText sees each
            // intermediate text.
            override fun afterTextChanged(s: Editable?) = viewModel.searchText(s)
        })
        val all = TextView(this)
        all.setText(R.string.wallet_transaction_all)
        all.setPadding(40, 30, 40, 30)
        all.onClick { viewModel.onHeaderClick(all) }
        addHeaderView(all)
        // Every value on walletCoinsLive ends the screen, whatever posted it, so one pick returns
        // exactly one result.
        viewModel.walletCoinsLive.observe(this) { coin ->
            setResult(Activity.RESULT_OK, Intent().putExtra(KEY_COIN, coin))
            finish()
        }
        load()
    }

    private fun load() {
        viewModel.getAssetList().withViewState(this).execute(this)
    }

    override fun retry() = load()

    companion object {
        const val KEY_COIN = "coin"
    }
}
