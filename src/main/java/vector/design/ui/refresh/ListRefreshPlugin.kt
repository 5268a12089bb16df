/*
 * Fixes the refresh plugin contract to RecyclerScrollableView targets.
 */
package vector.design.ui.refresh

import vector.view.scrollableView.RecyclerScrollableView

interface ListRefreshPlugin  : RefreshPlugin<RecyclerScrollableView>
