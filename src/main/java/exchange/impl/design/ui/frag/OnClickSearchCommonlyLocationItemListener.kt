/*
 * The location view model answers it by showing the navigation again.
 */
package exchange.impl.design.ui.frag

/** Told when the search among the saved places is left. */
interface OnClickSearchCommonlyLocationItemListener {
    fun onCancel()
}
