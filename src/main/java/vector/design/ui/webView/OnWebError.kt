/*
 * Same parameters as ErrorListener, under the shorter name WebOption.onError takes.
 */
package vector.design.ui.webView

import android.webkit.WebView

/**
 * Called when the main page failed to load.
 */
interface OnWebError {

    fun error(view: WebView, errorCode: Int, description: String, failingUrl: String)
}
