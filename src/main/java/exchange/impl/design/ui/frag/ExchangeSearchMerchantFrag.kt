/*
 * Searches merchants near mapLocationInfo by the typed name and shows them. A tap on any result
 * row hands the whole result list to the listener and hides the page. Text reaches search either
 * from the host setting searchText or from the search field, and each search asks the repo for
 * page 1. The repo's live list then fills both the adapter and results. The page is only hidden,
 * never removed, so showing it again and setting searchText runs the search again.
 */
package exchange.impl.design.ui.frag

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import exchange.impl.R
import exchange.impl.design.repo.ExchangeMerchantRepo
import exchange.impl.design.ui.adapter.MapSearchMerchantAapter
import exchange.impl.design.view.Mode
import exchange.impl.design.view.NavSearchLayout
import exchange.impl.design.view.OnSearchListener
import exchange.impl.model.ExchangeMerchantInfo
import im.map.model.map.MapLocationInfo
import inject.annotation.creator.Creator

/**
 * Search of nearby merchants by name, over the merchant map. Tapping a result hands the results to
 * [OnClickSearchItemListener] and hides this page; cancel just hides it.
 */
@Creator
class ExchangeSearchMerchantFrag : Fragment() {

    var mapLocationInfo: MapLocationInfo? = null

    /** Setting it (the host does so when the page is shown again) searches for it. */
    var searchText: String? = null
        set(value) {
            field = value
            // Before the view exists navSearch is null, so the value is only stored and
            // onViewCreated searches for it.
            navSearch?.let {
                if (it.getSearchText() != value) it.setSearchText(value)
                search(value)
            }
        }

    private var listener: OnClickSearchItemListener? = null
    private val repo = ExchangeMerchantRepo()
    private val adapter = MapSearchMerchantAapter()
    private var navSearch: NavSearchLayout? = null
    private var results: List<ExchangeMerchantInfo> = emptyList()
    /**
     * Reset to 1 by each search and passed with the results on a pick.
     */
    private var page = 1

    fun setOnClickSearchItemListener(listener: OnClickSearchItemListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ExchangeSearchMerchantFragCreator.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.frag_exchange_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.exchange_search_rv)!!
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        // A row stands for the whole result page.
        list.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(child: View) {
                // A child that is being removed reports a position of -1, and a tap on it is
                // ignored.
                child.setOnClickListener { if (list.getChildAdapterPosition(child) >= 0) pick() }
            }

            override fun onChildViewDetachedFromWindow(child: View) = Unit
        })
        repo.liveMerchantInfos.observe(this) {
            // Kept so a pick can hand over the whole list, not just the tapped row.
            results = it
            adapter.searchText = searchText ?: ""
            adapter.setData(it)
            adapter.invalidate()
        }
        navSearch = view.findViewById<NavSearchLayout>(R.id.nav_search)!!.apply {
            mode = Mode.SEARCH
            setCancelEvent { hide() }
            onSearchListener = object : OnSearchListener {
                override fun onSearch(text: String) {
                    // Only a changed text goes through the setter, which brings the field in line
                    // and searches.
                    if (text != searchText) searchText = text
                }
            }
            setSearchText(searchText)
            setKeyboardVisible(true)
        }
        search(searchText)
    }

    private fun search(text: String?) {
        // Null, empty or blank text sends no query and leaves the last results shown.
        if (text.isNullOrBlank()) return
        page = 1
        // Without mapLocationInfo, both coordinates go to the repo as null.
        repo.queryMerchantList(mapLocationInfo?.latLng?.latitude, mapLocationInfo?.latLng?.longitude, text, page)
    }

    private fun pick() {
        listener?.onClickSearchItem(results.toMutableList(), page, searchText)
        hide()
    }

    private fun hide() {
        // The keyboard is closed before the page is hidden.
        navSearch?.setKeyboardVisible(false)
        // The page is hidden and kept in the fragment manager, so its results stay for the next
        // show. Nothing happens once the page is no longer attached to a manager.
        fragmentManager?.beginTransaction()?.hide(this)?.commit()
    }
}
