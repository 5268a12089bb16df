/*
 * Shows a letter-grouped list of countries, or of provinces for one country, and returns the
 * picked entry to the caller. The type argument sets which list loads, the title, and whether the
 * search header shows. countryId is passed only to the province load. The view model drives the
 * screen through live data: letters feed the side bar, an auto-expand signal opens every group,
 * and an item click ends the activity with RESULT_OK.
 */
package bankcard.impl.design.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import bankcard.impl.R
import bankcard.impl.design.viewModel.BankAddressViewModel
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withViewState
import lib.chat.view.HeaderSearchView
import app.live.bindVisibility
import vector.design.ui.activity.LetterGroupListActivityEx
import vector.design.ui.nav.BaseLayout
import vector.ext.bind.viewBinding
import vector.ext.ui.gone
import vector.ext.ui.show
import vector.fit.DensityConverter
import vector.util.StatusBarUtil
import vector.view.SideBar
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import java.io.Serializable

@Creator
class BankAddressActivity : LetterGroupListActivityEx<BankAddressViewModel>(), SideBar.OnTouchLetterListener {

    @Arg(optional = true)
    var countryId: String? = null

    /**
     * Defaults to COUNTRY. Any value other than COUNTRY or PROVINCE loads no list in setViews, yet
     * the title still shows the province text.
     */
    @Arg
    var type: Int = COUNTRY

    private val searchView by viewBinding<HeaderSearchView>(R.id.country_code_layout_search)

    override val layoutId: Int
        get() = R.layout.bank_card_activity_bank_country

    override val enableFloatingGroup: Boolean
        get() = true

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        navBar.setBackgroundColor(Color.WHITE)
        val titleRes = if (type == COUNTRY) R.string.bank_card_country_select else R.string.bank_card_province_select
        BaseLayout.setText(navBar.mid, titleRes, R.color.text_title, DensityConverter.dp(18), bold = true)
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        scrollableView.scrollable.setDivider(null)


        setBackgroundResource(R.color.white)
        sideBar.setColorNormal(R.color.bank_card_color_878b9f)
        sideBar.bindVisibility(viewModel.liveSideBar)

        viewModel.apply {
            liveCountries.observe(this@BankAddressActivity)
            liveLetter.observe(this@BankAddressActivity) {
                sideBar.setData(it)
            }
            liveAutoExpand.observe(this@BankAddressActivity) {
                expandAllGroup()
            }
            liveItemClick.observe(this@BankAddressActivity) {
                // The picked item is stored with this class's simple name as its key, so callers
                // must read it back with that same key. The cast throws if the item is not
                // Serializable.
                val intent = Intent().apply { putExtra(BankAddressActivity::class.java.simpleName, it as Serializable) }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        when (type) {
            COUNTRY -> {
                viewModel.loadAllCountries().withViewState(this)

                searchView.show()
                searchView.searchHint(R.string.bank_card_search).searchResult {
                    viewModel.search(it)
                }
            }
            PROVINCE -> {
                viewModel.loadAllProvinces(countryId).withViewState(this)

                searchView.gone()

            }
        }
    }

    /**
     * Retry re-observes liveCountries and does not call loadAllProvinces again.
     */
    override fun retry() {
        viewModel.liveCountries.observe(this)
    }

    /**
     * Back reaches super only when searchView.keyboardVisibility() returns true; otherwise the
     * press is swallowed.
     */
    override fun onBackPressed() {
        if (searchView.keyboardVisibility())
            super.onBackPressed()
    }

    companion object {
        const val COUNTRY = 0
        const val PROVINCE = 1
    }

}
