/*
 * Holds the list of searched places. search filters a given list by text and addLocations appends
 * results; both hand the adapter the keyword. A row tap posts its place.
 */
package exchange.impl.design.viewModel

import android.view.View
import app.live.Live
import exchange.impl.design.ui.adapter.MapPoiSearchLocationAdapter
import im.map.model.map.MapLocationInfo
import lib.chat.ui.viewModel.BaseListViewModel

/**
 * The place searches over the location page: the places found (or the saved places matching the
 * text); a tapped row is [clickedLocation].
 */
class ExchangePoiSearchLocationViewModel : BaseListViewModel<MapLocationInfo, MapPoiSearchLocationAdapter>() {

    /** The text searched last. */
    class Keyword {
        var value: String = ""
    }

    val searchKeyword = Keyword()

    val clickedLocation = Live<MapLocationInfo>()

    fun addLocations(locations: List<MapLocationInfo>) {
        // Appended rows get the keyword of the last search, not a new one.
        adapter.searchText = searchKeyword.value
        addAll(locations)
    }

    /** The places of [data] whose name or address holds [text]. */
    fun search(text: String, data: List<MapLocationInfo>) {
        searchKeyword.value = text
        adapter.searchText = text
        // Matching is case-sensitive, and an empty text keeps every place. A missing name or
        // address matches as empty text.
        setData(data.filter { (it.addressAlias ?: "").contains(text) || (it.address ?: "").contains(text) })
        invalidate()
    }

    override fun onItemClick(v: View?, position: Int) {
        // A position without an item posts nothing.
        getItem(position)?.let { clickedLocation.value = it }
    }
}
