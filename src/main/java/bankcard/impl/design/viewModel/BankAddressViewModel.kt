/*
 * Backs a screen that lists countries or provinces grouped by initial letter, with search and a
 * letter side bar. Loads from the repo pass their successful result to refresh, which rebuilds the
 * adapter's groups and then publishes the auto-expand flag, side-bar visibility and letters.
 * Search reuses refresh with either filtered repo data or the repo's full group list.
 */
package bankcard.impl.design.viewModel

import android.view.View
import bankcard.impl.R
import bankcard.impl.design.repo.BankAddressRepo
import bankcard.impl.design.ui.adapter.BankAddressAdapter
import bankcard.impl.model.BankAddressInfoGroup
import bankcard.impl.model.IBankAddressInfo
import lib.chat.ui.viewModel.BaseLetterGroupListViewModel
import app.live.ActionLive
import app.live.Live
import app.live.onSuccess

class BankAddressViewModel : BaseLetterGroupListViewModel<BankAddressInfoGroup, IBankAddressInfo, BankAddressAdapter>() {

    private val repo = BankAddressRepo()

    val liveCountries = repo.liveAddress
    val liveAutoExpand = Live<Boolean>()
    val liveItemClick = Live<IBankAddressInfo>()
    val liveSideBar = Live<Int>()
    val liveLetter = Live<Array<String>>()

    /**
     * Only a click on the child item layout publishes the clicked child; clicks on any other view
     * are ignored.
     */
    override fun onAdapterChildClick(groupPosition: Int, childPosition: Int, v: View) {
        when (v.id) {
            R.id.bank_country_child_item_layout -> {
                liveItemClick.value = getGroupChild(groupPosition, childPosition)
            }
        }
    }

    fun loadAllCountries(): ActionLive<List<BankAddressInfoGroup>> {
        return repo.allCountries().onSuccess {
            refresh(it)
        }
    }

    fun loadAllProvinces(countryId: String?): ActionLive<List<BankAddressInfoGroup>> {
        return repo.allProvinces(countryId).onSuccess {
            refresh(it)
        }
    }

    /**
     * The adapter is cleared before groups are added so that repeated loads or searches replace
     * the list rather than append to it.
     */
    private fun refresh(list: List<BankAddressInfoGroup>) {
        adapter.clear()
        addGroups(list)
        invalidate()
        liveAutoExpand.value = true
        // one side-bar entry per group
        val letters = list.map { it.initial.toString() }.toTypedArray()
        // An empty result hides the side bar and leaves liveLetter holding its previous letters.
        if (list.isEmpty()) {
            liveSideBar.value = View.GONE
        } else {
            liveSideBar.value = View.VISIBLE
            liveLetter.value = letters
        }
    }

    /**
     * A null or empty key restores the repo's full group list instead of filtering.
     */
    fun search(key: CharSequence?) {
        if (key?.isNotEmpty() == true) {
            refresh(repo.filter(key))
        } else {
            refresh(repo.addressGroups)
        }
    }
}
