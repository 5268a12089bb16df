/*
 * Lists the places near the map's centre, or those found by search. When a row is tapped it posts
 * event 510 with the row's position and place. The host pushes state in through the setters.
 * keyword and found are kept in fields so that the views made later in onViewCreated show them.
 * Pages of places either replace or extend the adapter's data, and the pick is stored as a flag on
 * each place.
 */
package exchange.impl.design.ui.frag

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import exchange.impl.R
import exchange.impl.design.ui.adapter.MapPoiSearchLocationAdapter
import im.map.MapPoi
import im.map.model.map.MapLocationInfo
import lib.chat.EventCenter

/**
 * The location page's first tab: the places around the map's centre (or found by the search). A
 * tapped place is picked (event 510 with its MapPoi).
 */
class ExchangeLocationFrag : Fragment() {

    private val adapter = MapPoiSearchLocationAdapter()
    private var onSearchClick: (() -> Unit)? = null
    private var keyword: String? = null
    /**
     * Starts true, so the empty text stays hidden until a search reports nothing.
     */
    private var found = true
    private var tvSearch: TextView? = null
    private var tvEmpty: TextView? = null

    fun setOnSearchClick(block: () -> Unit) {
        onSearchClick = block
    }

    fun setKeyword(key: String) {
        keyword = key
        tvSearch?.text = key
    }

    fun showResult(found: Boolean) {
        this.found = found
        tvEmpty?.visibility = if (found) View.GONE else View.VISIBLE
    }

    /** The first page of places replaces the list, later pages are added. */
    fun setLocations(locations: List<MapLocationInfo>, refresh: Boolean) {
        // With refresh false the places are appended after those already shown.
        if (refresh) adapter.setData(locations.toMutableList()) else adapter.addAll(locations)
        adapter.invalidate()
    }

    /** null clears the pick. */
    fun setSelectedIndex(index: Int?) {
        // Every place is flagged again. With index 2 only the third is selected; with null or an
        // index past the end, none is.
        adapter.getDataList()?.forEachIndexed { i, info -> info.isSelect = i == index }
        adapter.invalidate()
    }

    /** A saved place was picked instead: none of these is. */
    fun setSelectedLocation(@Suppress("UNUSED_PARAMETER") info: MapLocationInfo) = setSelectedIndex(null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.frag_exchange_location, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvSearch = view.findViewById<TextView>(R.id.exchange_location_tv_search)!!.apply {
            text = keyword
            setOnClickListener { onSearchClick?.invoke() }
        }
        tvEmpty = view.findViewById(R.id.exchange_location_tv_empty)
        // Applies a result that was reported before the view existed.
        showResult(found)
        view.findViewById<RecyclerView>(R.id.exchange_location_rv)!!.showPlaces(adapter, { position ->
            adapter.getItem(position)?.let { EventCenter.get().post(510, MapPoi(position, it)) }
        })
    }
}
