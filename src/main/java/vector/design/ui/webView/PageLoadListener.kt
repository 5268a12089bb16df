/*
 * Single-method callback stored by WebOption.setPageLoadListener; mirrors
 * WebViewClient.onPageFinished.
 */
package vector.design.ui.webView

import android.webkit.WebView

/**
 * Called when a page finished loading.
 */
interface PageLoadListener {

    fun onPageFinished(view: WebView, url: String)
}
