/*
 * Base for list pages that filter data already held in a view model. setViews builds a header
 * search field, sends every result from it to searchKeyword, and then asks the view model to load
 * the data that will be filtered.
 */
package lxtx.im.design.ui.activity.search

import app.im.util.NavBarUtil
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.view.HeaderSearchView
import lxtx.im.app.R
import lxtx.im.design.viewModel.search.SearchViewModel
import vector.design.ui.activity.ListActivityEx

/**
 * A local search page: a search field above the list; each change of the text filters the items
 * the view model loaded, and an empty text empties the list.
 */
abstract class SearchBaseActivity<VM : SearchViewModel<*, *>> : ListActivityEx<VM>() {

    /**
     * Created lazily and only once, so the same field is the header for the whole life of the
     * page.
     */
    private val searchView by lazy { HeaderSearchView(this) }

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar, R.string.search)
    }

    override fun setViews() {
        super.setViews()
        searchView.searchHint(R.string.search).searchResult { viewModel.searchKeyword(it) }
        addHeaderView(searchView)
        // Called last, once the header and its listener are in place.
        viewModel.setData()
    }
}
