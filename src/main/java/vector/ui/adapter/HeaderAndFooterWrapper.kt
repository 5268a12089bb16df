/*
 * Wraps another RecyclerView adapter so positions run in three ranges: headers first, then the
 * inner rows, then footers. Every position-based call is split by those ranges, and inner rows are
 * shifted down by headersCount before the inner adapter sees them. Headers and footers take view
 * types from their own ranges, starting at 100000 and 200000. onCreateViewHolder uses those types
 * to recognise them and wraps the stored view in a FixedViewHolder, which is never bound. An
 * observer on the inner adapter forwards its change notifications with the header offset added, so
 * callers only need to notify the inner adapter.
 */
package vector.ui.adapter

import android.support.v4.util.SparseArrayCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import vector.widget.recycler.WrapperUtils

/**
 * Shows header views before and footer views after the rows of an inner adapter. Changes of the
 * inner adapter are passed on with the header offset added.
 */
class HeaderAndFooterWrapper(adapter: RecyclerView.Adapter<*>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // the inner adapter only ever gets back the holders it created itself
    @Suppress("UNCHECKED_CAST")
    private val innerAdapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>

    /**
     * Maps view type to view. Keys are given out as size plus base, so headers get 100000, 100001
     * and so on. SparseArrayCompat keeps keys sorted, so keyAt(position) follows the order views
     * were added.
     */
    private val headerViews = SparseArrayCompat<View>()
    private val footerViews = SparseArrayCompat<View>()

    init {
        // Registered once and never unregistered in this class, so the wrapper follows this inner
        // adapter for its whole life.
        innerAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()

            // Example: with 2 headers, an inner change at 0 with count 3 becomes positions 2 to 4
            // here.
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
                notifyItemRangeChanged(positionStart + headersCount, itemCount)

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
                notifyItemRangeChanged(positionStart + headersCount, itemCount, payload)

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) =
                notifyItemRangeInserted(positionStart + headersCount, itemCount)

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
                notifyItemRangeRemoved(positionStart + headersCount, itemCount)

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                // the base observer only moves single rows
                for (i in 0 until itemCount) {
                    // Each row of the moved block moves on its own, with both ends shifted by
                    // headersCount.
                    notifyItemMoved(fromPosition + headersCount + i, toPosition + headersCount + i)
                }
            }
        })
    }

    val headersCount: Int
        get() = headerViews.size()

    val footersCount: Int
        get() = footerViews.size()

    private val realItemCount: Int
        get() = innerAdapter.itemCount

    /**
     * A view already added as header is not added twice.
     */
    fun addHeaderView(view: View) {
        if (headerViews.indexOfValue(view) >= 0) return
        // The inner adapter must not use view types in the 100000 or 200000 ranges.
        // onCreateViewHolder checks header and footer keys first, so such a type would get the
        // fixed view instead.
        headerViews.put(headerViews.size() + BASE_ITEM_TYPE_HEADER, view)
    }

    fun addFooterView(view: View) {
        if (footerViews.indexOfValue(view) >= 0) return
        footerViews.put(footerViews.size() + BASE_ITEM_TYPE_FOOTER, view)
    }

    /**
     * Positions 0 up to headersCount - 1 are headers.
     */
    private fun isHeaderPosition(position: Int) = position < headersCount

    /**
     * Example: with 2 headers and 5 inner rows, footers start at position 7.
     */
    private fun isFooterPosition(position: Int) = position >= headersCount + realItemCount

    override fun getItemViewType(position: Int): Int {
        return when {
            // Example: position 1 with two headers gives keyAt(1) = 100001.
            isHeaderPosition(position) -> headerViews.keyAt(position)
            // Example: with 2 headers and 5 rows, position 8 is footer index 1, which gives type
            // 200001.
            isFooterPosition(position) -> footerViews.keyAt(position - headersCount - realItemCount)
            else -> innerAdapter.getItemViewType(position - headersCount)
        }
    }

    override fun getItemId(position: Int): Long {
        // Fixed views have no stable id, so only inner rows report one.
        if (isHeaderPosition(position) || isFooterPosition(position)) return RecyclerView.NO_ID
        return innerAdapter.getItemId(position - headersCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A viewType found in neither array belongs to the inner adapter.
        val fixed = headerViews.get(viewType) ?: footerViews.get(viewType)
        if (fixed != null) {
            // a header view can only have one parent
            (fixed.parent as? ViewGroup)?.removeView(fixed)
            // Every holder of this type wraps the same View object, so a new holder takes the view
            // away from any earlier one.
            return FixedViewHolder(fixed)
        }
        return innerAdapter.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header and footer views are shown as given and are never bound here.
        if (isHeaderPosition(position) || isFooterPosition(position)) return
        innerAdapter.onBindViewHolder(holder, position - headersCount)
    }

    /**
     * Example: 2 headers, 5 rows and 1 footer give 8 positions; an empty inner adapter leaves just
     * the headers and footers.
     */
    override fun getItemCount(): Int = headersCount + footersCount + realItemCount

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        WrapperUtils.onAttachedToRecyclerView(innerAdapter, recyclerView, object : WrapperUtils.SpanSizeCallback {
            // Answers span sizes for a GridLayoutManager. It recomputes the view type from the
            // position to tell fixed views from inner rows.
            override fun getSpanSize(layoutManager: GridLayoutManager, oldLookup: GridLayoutManager.SpanSizeLookup?, position: Int): Int {
                val viewType = getItemViewType(position)
                if (headerViews.get(viewType) != null || footerViews.get(viewType) != null) {
                    // Headers and footers fill the whole row, for example all 3 spans of a
                    // 3-column grid.
                    return layoutManager.spanCount
                }
                // Inner rows keep the lookup that was there before, with the header offset
                // removed. Without one, each row takes a single span.
                return oldLookup?.getSpanSize(position - headersCount) ?: 1
            }
        })
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        val position = holder.layoutPosition
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            // Fixed views are passed to WrapperUtils.onViewAttachedToWindow; the inner adapter is
            // not called for them.
            WrapperUtils.onViewAttachedToWindow(holder)
        } else {
            innerAdapter.onViewAttachedToWindow(holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        // Detach and recycle are routed by holder class rather than position, because a holder
        // being detached or recycled may have no valid position any more.
        if (holder !is FixedViewHolder) innerAdapter.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder !is FixedViewHolder) innerAdapter.onViewRecycled(holder)
    }

    /**
     * Its class marks holders that the inner adapter never created, so they are never handed back
     * to it.
     */
    private class FixedViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        private const val BASE_ITEM_TYPE_HEADER = 100000
        private const val BASE_ITEM_TYPE_FOOTER = 200000
    }
}
