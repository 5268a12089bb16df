package lib.chat.ui.activity

import lib.chat.ui.viewModel.BaseGroupListViewModel
import vector.design.ui.activity.GroupListActivityEx

/**
 * Chat grouped-list screen; the view model must extend BaseGroupListViewModel.
 */
abstract class BaseGroupListActivity<VM : BaseGroupListViewModel<*, *, *>> : GroupListActivityEx<VM>()
