/*
 * Letter-grouped country list whose data, side bar letters, expansion and filtering all come from
 * the view model's Live values; the activity only wires them to views. loadData runs on first load
 * and again on retry, with withViewState showing its loading and error states. A child click sets
 * RESULT_OK with the clicked item under "result" and closes the screen.
 */
package lxtx.im.design.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import app.live.bindVisibility
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withViewState
import lib.chat.view.HeaderSearchView
import lxtx.im.app.R
import lxtx.im.design.viewModel.CountryCodeViewModel
import vector.design.ui.activity.LetterGroupListActivityEx
import vector.design.ui.nav.BaseLayout
import vector.ext.bind.viewBinding
import vector.fit.DensityConverter

/**
 * Picks a country and its calling code from the list grouped by letter, with a search box; the
 * picked CountryCode is returned as the "result" extra.
 */
@Creator
class CountryCodeActivity : LetterGroupListActivityEx<CountryCodeViewModel>() {

    /** The page that asks; the list is the same for every caller. */
    @Arg(optional = true)
    var fromType: Int = 0

    private val searchView by viewBinding<HeaderSearchView>(R.id.country_code_layout_search)

    override val layoutId: Int
        get() = R.layout.activity_country_code

    override val enableFloatingGroup: Boolean
        get() = true

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        navBar.setBackgroundColor(Color.WHITE)
        BaseLayout.setText(navBar.mid, R.string.me_select_country_code, R.color.text_title, DensityConverter.dp(18), bold = true)
    }

    override fun setViews() {
        super.setViews()
        scrollableView.scrollable.setDivider(null)
        setBackgroundResource(R.color.white)
        sideBar.bindVisibility(viewModel.liveSideBar)

        viewModel.liveLetter.observe(this) { sideBar.setData(it) }
        // Whenever the view model signals, every group is expanded, so the countries show without
        // tapping their letters.
        viewModel.liveAutoExpand.observe(this) { expandAllGroup() }
        viewModel.liveChildClick.observe(this) {
            setResult(Activity.RESULT_OK, Intent().putExtra("result", it))
            finish()
        }
        searchView.searchHint(R.string.search).searchResult {
            // A null search text is stored as an empty string, so liveSearch never receives null
            // from here.
            viewModel.liveSearch.value = it?.toString() ?: ""
        }
    }

    override fun initData() {
        super.initData()
        viewModel.loadData().withViewState(this)
    }

    override fun retry() {
        viewModel.loadData().withViewState(this)
    }
}
