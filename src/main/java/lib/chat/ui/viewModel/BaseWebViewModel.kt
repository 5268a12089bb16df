package lib.chat.ui.viewModel

import vector.design.viewModel.WebViewModelEx

/**
 * View model of the app's web pages (BaseWebActivity).
 */
abstract class BaseWebViewModel : WebViewModelEx()
