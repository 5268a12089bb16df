/*
 * Base for the dividers. Subclasses get a fill paint and a size fixed at construction from
 * DecorationConfig. They also get counts recomputed from the adapter on every read, so the counts
 * follow adapter swaps and data changes.
 */
package lib.chat.view.recyclerview

import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import lib.chat.view.recyclerview.config.DecorationConfig
import vector.ui.adapter.HeaderAndFooterWrapper

/**
 * Short name for RecyclerView.ItemDecoration, visible only inside this module.
 */
internal typealias ItemDecoration = RecyclerView.ItemDecoration

/**
 * Common state of the linear and grid dividers: size and paint from the config, and the header,
 * footer and item counts read from the list's adapter on each use.
 */
abstract class BaseDecoration(private val parent: RecyclerView, config: DecorationConfig) : ItemDecoration() {

    protected val dividerSize: Int = config.dividerSize

    protected val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = config.dividerColor
    }

    /** Reused while drawing, to avoid allocating a Rect per child. */
    protected val bounds: Rect = Rect()

    /**
     * Zero unless the adapter is a HeaderAndFooterWrapper; the footer count works the same way.
     */
    protected val headerCount: Int
        get() = (parent.adapter as? HeaderAndFooterWrapper)?.headersCount ?: 0

    protected val footerCount: Int
        get() = (parent.adapter as? HeaderAndFooterWrapper)?.footersCount ?: 0

    /** Includes headers and footers. */
    protected val itemCount: Int
        get() = parent.adapter?.itemCount ?: 0
}
