/*
 * Registers a child-attach listener on the RecyclerView when constructed and gives each attached
 * row the shared click and long-click listeners. These map the row back to its adapter position
 * and call the stored block. Setting a block also walks the rows already attached, so rows laid
 * out before the call get the listeners too.
 */
package vector.widget

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Item click and long-click listeners for a RecyclerView, set on each row as it is attached.
 * Each attach call makes its own instance, which only sets the kinds of listener given to it.
 */
class RecyclerItemEvents private constructor(private val recyclerView: RecyclerView) {

    private var itemClick: ((view: View, position: Int) -> Unit)? = null

    private var itemLongClick: ((view: View, position: Int) -> Boolean)? = null

    /**
     * One listener is shared by all rows; NO_POSITION, for example for a row being removed, is
     * ignored.
     */
    private val rowClick = View.OnClickListener { v ->
        val position = recyclerView.getChildAdapterPosition(v)
        if (position != RecyclerView.NO_POSITION) itemClick?.invoke(v, position)
    }

    private val rowLongClick = View.OnLongClickListener { v ->
        val position = recyclerView.getChildAdapterPosition(v)
        // A missing long-click block or an unknown position returns false, so the event is not
        // consumed.
        if (position != RecyclerView.NO_POSITION) itemLongClick?.invoke(v, position) ?: false else false
    }

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            // a header or footer view keeps a click listener of its own
            if (itemClick != null && !view.hasOnClickListeners()) view.setOnClickListener(rowClick)
            // Long click has no such check, so it replaces any long-click listener a row already
            // had.
            if (itemLongClick != null) view.setOnLongClickListener(rowLongClick)
        }

        override fun onChildViewDetachedFromWindow(view: View) {
        }
    }

    init {
        recyclerView.addOnChildAttachStateChangeListener(attachListener)
    }

    fun onItemClick(block: (view: View, position: Int) -> Unit): RecyclerItemEvents {
        // A later call replaces the block; rows already holding rowClick use the new one, since
        // they read the field at click time.
        itemClick = block
        // Covers rows that were attached before this block was set.
        applyToAttached()
        return this
    }

    /**
     * block returns whether it consumed the long click.
     */
    fun onItemLongClick(block: (view: View, position: Int) -> Boolean): RecyclerItemEvents {
        itemLongClick = block
        applyToAttached()
        return this
    }

    private fun applyToAttached() {
        for (i in 0 until recyclerView.childCount) {
            attachListener.onChildViewAttachedToWindow(recyclerView.getChildAt(i))
        }
    }

    companion object {
        @JvmStatic
        fun attach(recyclerView: RecyclerView): RecyclerItemEvents = RecyclerItemEvents(recyclerView)
    }
}
