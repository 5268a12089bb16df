/*
 * Lists the user's saved places from the shared location view model and reports actions to its
 * host through four optional callbacks. Each click listener reads its callback field when it
 * fires, so a callback set later still takes effect, and an unset one makes the click do nothing.
 * Each commonlyLocations value replaces the adapter's data and redraws the list.
 */
package exchange.impl.design.ui.frag

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import exchange.impl.R
import exchange.impl.design.ui.adapter.MapPoiSearchLocationAdapter
import im.map.model.map.MapLocationInfo

/**
 * The location page's second tab: the user's saved places. A tap picks one, a long press edits it;
 * the add button and the search open the page's editor and search.
 */
class ExchangeCommonlyUseLocationFrag : Fragment() {

    private val adapter = MapPoiSearchLocationAdapter()
    private var onAddClick: (() -> Unit)? = null
    private var onEditClick: ((MapLocationInfo) -> Unit)? = null
    private var onItemSelect: ((MapLocationInfo) -> Unit)? = null
    private var onSearchClick: ((List<MapLocationInfo>) -> Unit)? = null

    fun setOnAddClick(block: () -> Unit) {
        onAddClick = block
    }

    fun setOnEditClick(block: (MapLocationInfo) -> Unit) {
        onEditClick = block
    }

    fun setOnItemSelect(block: (MapLocationInfo) -> Unit) {
        onItemSelect = block
    }

    fun setOnSearchClick(block: (List<MapLocationInfo>) -> Unit) {
        onSearchClick = block
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.frag_exchange_commonly_use_location, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.exchange_commonly_tv_add)!!.setOnClickListener { onAddClick?.invoke() }
        view.findViewById<View>(R.id.exchange_commonly_tv_search)!!.setOnClickListener {
            // Search receives the current list, or an empty list when the adapter has no data yet.
            onSearchClick?.invoke(adapter.getDataList() ?: emptyList<MapLocationInfo>())
        }
        // Both handlers get a position and ignore one with no item; the first picks the place, the
        // second opens it for editing.
        view.findViewById<RecyclerView>(R.id.exchange_commonly_rv)!!.showPlaces(adapter,
            { position -> adapter.getItem(position)?.let { onItemSelect?.invoke(it) } },
            { position -> adapter.getItem(position)?.let { onEditClick?.invoke(it) } })
        // Each value is copied with toMutableList before it goes to the adapter, so the adapter
        // gets a list of its own.
        locationViewModel().commonlyLocations.observe(this) {
            adapter.setData(it.toMutableList())
            adapter.invalidate()
        }
    }
}
