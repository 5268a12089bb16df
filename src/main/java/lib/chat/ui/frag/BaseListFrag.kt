package lib.chat.ui.frag

import lib.chat.ui.viewModel.BaseListViewModel
import vector.design.ui.frag.ListFragEx

/**
 * Chat list fragment; the view model must extend BaseListViewModel.
 */
abstract class BaseListFrag<VM : BaseListViewModel<*, *>> : ListFragEx<VM>()
