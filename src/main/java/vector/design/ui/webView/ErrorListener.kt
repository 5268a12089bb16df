/*
 * Mirrors the four parameters of WebViewClient.onReceivedError(view, errorCode, description,
 * failingUrl).
 */
package vector.design.ui.webView

import android.webkit.WebView

/**
 * Called when the main page failed to load.
 */
interface ErrorListener {

    fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String)
}
