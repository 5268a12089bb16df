/*
 * Recycler holder base that adds root() as a function-style accessor for itemView.
 */
package vector.adapter

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Base holder of the framework's recycler adapters; subclasses bind their views from itemView.
 */
open class ViewHolderEx(view: View) : RecyclerView.ViewHolder(view) {

    fun root(): View = itemView
}
