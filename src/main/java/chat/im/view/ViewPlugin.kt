/*
 * Base class whose subclasses name a layout, pick out its views and fill them; createView wires
 * the first two steps, and callers call onBindView afterwards.
 */
package chat.im.view

import android.content.Context
import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * One part of a screen chosen at run time: it inflates its own layout into a parent, finds its
 * views in [onCreatedView] and shows data of type T in [onBindView].
 */
abstract class ViewPlugin<T>(val context: Context) {

    /** The layout this plugin shows. */
    @LayoutRes
    abstract fun resLayoutId(): Int

    /** Finds the plugin's views in the inflated layout. */
    abstract fun onCreatedView(view: View?)

    abstract fun onBindView(data: T)

    /**
     * Inflates [resLayoutId] at the end of parent and hands it to [onCreatedView]; call it once,
     * before [onBindView].
     */
    fun createView(parent: ViewGroup): View {
        // Passing attachToRoot false returns the new view itself, given the parent's layout
        // params; addView then appends it as the last child.
        val view = LayoutInflater.from(context).inflate(resLayoutId(), parent, false)
        parent.addView(view)
        onCreatedView(view)
        return view
    }
}
