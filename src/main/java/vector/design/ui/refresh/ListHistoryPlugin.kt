/*
 * Fixes the history plugin contract to a recycler-based scrollable view.
 */
package vector.design.ui.refresh

import vector.view.scrollableView.RecyclerScrollableView

interface ListHistoryPlugin : HistoryPlugin<RecyclerScrollableView>
