/*
 * Wraps a grid or linear item decoration, picked on the first offset or draw call from the
 * parent's layout manager, and forwards both calls to it. Both delegates are built with config, so
 * it must be set before the RecyclerView lays out.
 */
package lib.chat.view.recyclerview

import android.graphics.Canvas
import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import lib.chat.view.recyclerview.config.DecorationConfig

/**
 * Delegates to a grid or linear decoration, chosen lazily from the RecyclerView's layout manager.
 */
class RecyclerDecoration : RecyclerView.ItemDecoration() {

    /**
     * Reading this before it is assigned throws, which happens on the first decoration call.
     */
    lateinit var config: DecorationConfig

    /**
     * Stays null for layout managers not handled below, so every call then does nothing and the
     * lookup is retried.
     */
    private var delegate: ItemDecoration? = null

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (delegate == null) {
            initItemDecoration(parent)
        }
        delegate?.getItemOffsets(outRect, view, parent, state)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (delegate == null) {
            initItemDecoration(parent)
        }
        delegate?.onDraw(c, parent, state)
    }

    private fun initItemDecoration(recyclerView: RecyclerView) {
        when (val layoutManager = recyclerView.layoutManager) {
            is LinearLayoutManager -> {
                // GridLayoutManager extends LinearLayoutManager, so it has to be matched inside
                // this branch.
                delegate = when (layoutManager) {
                    is GridLayoutManager -> {
                        GridDecoration(recyclerView, config)
                    }
                    else -> {
                        LinearDecoration(recyclerView, config)
                    }
                }
            }
        }
    }
}
