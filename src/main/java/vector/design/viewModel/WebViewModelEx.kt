package vector.design.viewModel

/**
 * Base view model of web pages (WebViewActivityEx).
 */
abstract class WebViewModelEx : ViewModelEx()
