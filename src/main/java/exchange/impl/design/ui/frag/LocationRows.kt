/*
 * Helpers shared by the location page's fragments. showPlaces wires a place list to its adapter
 * and to the pick callbacks. locationViewModel gets the page's view model from the activity's
 * ViewModelProviders scope, so every fragment of that activity shares one instance.
 * requireActivity throws when the fragment is not attached.
 */
package exchange.impl.design.ui.frag

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import exchange.impl.design.ui.adapter.MapPoiSearchLocationAdapter
import exchange.impl.design.viewModel.NewExchangeSelectLocationViewModel

/**
 * Shows the adapter's places in the list: a tapped row's position goes to [onPick], a long-pressed
 * one's to [onLongPick].
 */
internal fun RecyclerView.showPlaces(adapter: MapPoiSearchLocationAdapter, onPick: (Int) -> Unit,
                                     onLongPick: ((Int) -> Unit)? = null) {
    layoutManager = LinearLayoutManager(context)
    this.adapter = adapter
    addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(child: View) {
            // Listeners are set each time a child is attached, so recycled rows always carry them.
            // A position below 0 belongs to a row being removed and is dropped.
            child.setOnClickListener { getChildAdapterPosition(child).takeIf { it >= 0 }?.let(onPick) }
            // Without onLongPick no long-click listener is set. With it, a press counts as handled
            // only when the row still has a valid position.
            onLongPick?.let { block ->
                child.setOnLongClickListener { getChildAdapterPosition(child).takeIf { it >= 0 }?.let(block) != null }
            }
        }

        override fun onChildViewDetachedFromWindow(child: View) = Unit
    })
}

/** The location page's view model, which its panels share. */
internal fun Fragment.locationViewModel(): NewExchangeSelectLocationViewModel =
    ViewModelProviders.of(requireActivity() as FragmentActivity).get(NewExchangeSelectLocationViewModel::class.java)
