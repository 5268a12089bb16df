/*
 * Drives a country code list grouped by letter, with CountryCodeRepo supplying either every group,
 * the loaded groups or a filtered subset. Each refresh rebuilds the adapter and then publishes
 * auto-expand, side bar visibility and the index letters through the Live fields. Search text
 * observed in init chooses between the full group list and a filter, and clicking a child row
 * publishes the tapped country.
 */
package lxtx.im.design.viewModel

import android.view.View
import lxtx.im.app.R
import lxtx.im.design.repo.CountryCodeRepo
import lxtx.im.design.ui.adapter.CountryCodeAdapter
import lxtx.im.model.CountryCodeGroup
import app.live.ActionLive
import app.live.Live
import lib.chat.model.CountryCode
import lib.chat.ui.viewModel.BaseLetterGroupListViewModel
import app.live.execute

class CountryCodeViewModel : BaseLetterGroupListViewModel<CountryCodeGroup, CountryCode, CountryCodeAdapter>() {
    private val repo: CountryCodeRepo = CountryCodeRepo()

    val liveAutoExpand: Live<Boolean> = Live()
    val liveSearch: Live<String> = Live()
    val liveChildClick: Live<CountryCode> = Live()
    val liveSideBar: Live<Int> = Live()
    val liveLetter: Live<Array<String>> = Live()

    val liveCountry: Live<List<CountryCodeGroup>> = repo.liveCountries

    override fun init() {
        super.init()
        liveSearch.observe {
            // Empty text restores repo.countryGroups instead of filtering.
            if (it.isEmpty()) {
                this.refresh(this.repo.countryGroups)
            } else {
                this.search(it)
            }
        }
    }

    override fun onAdapterChildClick(groupPosition: Int, childPosition: Int, v: View) {
        when (v.id) {
            R.id.item_country_code_layout -> liveChildClick.value = getGroupChild(groupPosition, childPosition)
        }
    }

    fun loadData(): ActionLive<List<CountryCodeGroup>> {
        return repo.getCountryCode().execute { refresh(it) }
    }

    fun search(key: CharSequence?) {
        if (key == null) return
        refresh(repo.filter(key))
    }

    private fun refresh(list: List<CountryCodeGroup>) {
        adapter.clear()
        addGroups(list)
        invalidate()
        liveAutoExpand.value = true

        val letters = list.map { it.title }

        // With no groups the side bar is hidden and liveLetter keeps its previous value.
        if (list.isEmpty()) {
            liveSideBar.value = View.GONE
        } else {
            liveSideBar.value = View.VISIBLE
            liveLetter.value = letters.toTypedArray()
        }
    }
}
