/*
 * Stored by WebOption.setUrlOverrideListener; mirrors the string form of
 * WebViewClient.shouldOverrideUrlLoading.
 */
package vector.design.ui.webView

import android.webkit.WebView

/**
 * Called before a link is followed; true means the page handled it.
 */
interface UrlOverrideListener {

    fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean
}
