/*
 * Base holder for expandable rows; MultiGroupAdapterEx fills the internal fields so that it reuses
 * a recycled row only for the same type and row kind.
 */
package vector.adapter

import android.view.View

/**
 * Holder of an expandable list row; the adapter keeps it as the row view's tag together with the
 * row's type and last bound position.
 */
open class GroupListViewHolderEx(val itemView: View) {

    fun root(): View = itemView

    internal var viewType = 0

    internal var isChildRow = false

    internal var groupPosition = -1

    internal var childPosition = -1
}
