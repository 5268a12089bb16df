/*
 * Binds the refresh plugin contract to a grouped-list scrollable view.
 */
package vector.design.ui.refresh

import vector.view.scrollableView.GroupListScrollableView

interface GroupListRefreshPlugin : RefreshPlugin<GroupListScrollableView>
