/*
 * Builds a WebView page whose behaviour comes from a WebOption. setupWebView wires the option's
 * callbacks into a WebViewClient and a WebChromeClient, which drive the progress bar and the nav
 * bar title. initData sets up the WebView before the first onLoadStart, and retry calls
 * onLoadStart and then reloads. Back steps through the page history first, and onDestroy stops and
 * destroys the WebView.
 */
package vector.design.ui.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import vector.R
import vector.design.ui.decor.ViewState
import vector.design.ui.webView.WebOption
import vector.design.viewModel.WebViewModelEx

/**
 * Page showing a WebView with a progress bar above it. Links are followed in the same WebView
 * unless the option's loading listener handles them; the page title goes into the nav bar.
 * onLoadStart runs once the views are set up and again on retry.
 */
abstract class WebViewActivityEx<VM : WebViewModelEx> : ActivityEx<VM>() {

    override val layoutId: Int
        get() = R.layout.layout_web_view

    /**
     * Looked up on first use. requireNotNull throws if the layout has no such view, so a subclass
     * layout must keep both ids.
     */
    val webView: WebView by lazy { requireNotNull(findViewById<WebView>(R.id.web_view)) }

    private val progressBar: ProgressBar by lazy { requireNotNull(findViewById<ProgressBar>(R.id.web_progress)) }

    /**
     * Declared as a getter, so each read builds a new option. setupWebView reads it once in
     * initData, and the clients keep that instance.
     */
    open val option: WebOption
        get() = WebOption.build {}

    /** Whether the page's own title replaces the nav bar title. */
    open val showPageTitle: Boolean
        get() = true

    /**
     * Called when the page should (re)start loading; subclasses show a state or load their url.
     */
    open fun onLoadStart() {
    }

    fun showState(state: ViewState) = setViewState(state)

    override fun initData() {
        super.initData()
        // The WebView is set up before onLoadStart because a subclass may load its url there.
        setupWebView(option)
        onLoadStart()
    }

    override fun retry() {
        super.retry()
        onLoadStart()
        // onLoadStart runs first, so a subclass can show a state before the reload begins.
        webView.reload()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(option: WebOption) {
        webView.settings.javaScriptEnabled = option.javaScriptEnabled
        // DOM storage is always on, whatever the option says.
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                progressBar.visibility = View.GONE
                option.loaded?.loaded(view, url)
                option.pageLoadListener?.onPageFinished(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // The loading callback always runs. If a urlOverrideListener is set, its answer
                // decides; otherwise the loading callback's answer does, and with neither set the
                // result is false, so the url loads in this WebView. Example: loading returns true
                // but the listener returns false, so the WebView still loads the url.
                val handled = option.loading?.loading(view, url) ?: false
                return option.urlOverrideListener?.shouldOverrideUrlLoading(view, url) ?: handled
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                // only a failure of the page itself, not of one of its resources
                if (!request.isForMainFrame) return
                val url = request.url.toString()
                option.error?.error(view, error.errorCode, error.description.toString(), url)
                option.errorListener?.onReceivedError(view, error.errorCode, error.description.toString(), url)
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.progress = newProgress
            }

            override fun onReceivedTitle(view: WebView, title: String?) {
                // A null or empty title keeps the current nav bar title.
                if (showPageTitle && !title.isNullOrEmpty()) navBar.mid.setText(title)
            }
        }
    }

    /**
     * Back walks the WebView history before it leaves the page.
     */
    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // The WebView is stopped and destroyed before super.onDestroy, while the activity's views
        // still exist.
        webView.stopLoading()
        webView.destroy()
        super.onDestroy()
    }
}
