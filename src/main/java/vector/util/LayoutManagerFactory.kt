/*
 * Each function returns a Creator holding a lambda. create and build are the same call, and each
 * makes a new layout manager for the given Context every time.
 */
package vector.util

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * RecyclerView layout managers described first and made later, once a Context is at hand.
 */
object LayoutManagerFactory {

    class Creator internal constructor(private val make: (Context) -> RecyclerView.LayoutManager) {

        fun create(context: Context): RecyclerView.LayoutManager = make(context)

        fun build(context: Context): RecyclerView.LayoutManager = make(context)
    }

    fun linear(orientation: Int = RecyclerView.VERTICAL): Creator =
            Creator { LinearLayoutManager(it, orientation, false) }

    /**
     * The two-argument GridLayoutManager constructor lays out vertically and does not reverse.
     */
    fun grid(spanCount: Int): Creator = Creator { GridLayoutManager(it, spanCount) }

    /** Same as grid. */
    fun liveViewExchange(spanCount: Int): Creator = grid(spanCount)
}
