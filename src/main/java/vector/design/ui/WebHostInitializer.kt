/*
 * Groups the view model, option, web view, progress bar and listener a web host is set up with.
 */
package vector.design.ui

import android.webkit.WebView
import android.widget.ProgressBar
import vector.design.ui.webView.WebOption
import vector.design.viewModel.WebViewModelEx

class WebHostInitializer private constructor() {

    var viewModel: WebViewModelEx? = null

    var option: WebOption? = null

    var webView: WebView? = null

    var bar: ProgressBar? = null

    var listener: WebActionListener? = null

    companion object {
        /**
         * This is the only way to create one, because the constructor is private. Fields the
         * lambda leaves unset stay null.
         */
        fun build(init: WebHostInitializer.() -> Unit) =
                WebHostInitializer().apply { init() }
    }
}
