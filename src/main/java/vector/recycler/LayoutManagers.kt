/*
 * Wraps layout manager construction in a Builder that holds a factory lambda. The column count can
 * be chosen early, and a new GridLayoutManager is made on each build(context).
 */
package vector.recycler

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * Layout manager recipes that are built once a context is at hand.
 */
object LayoutManagers {

    /**
     * A vertical grid of spanCount columns.
     */
    fun columnLayoutManager(spanCount: Int): Builder = Builder { context ->
        GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false)
    }

    class Builder internal constructor(private val factory: (Context) -> RecyclerView.LayoutManager) {

        /**
         * Each call builds a new manager, so one Builder can serve several RecyclerViews.
         */
        fun build(context: Context): RecyclerView.LayoutManager = factory(context)
    }
}
