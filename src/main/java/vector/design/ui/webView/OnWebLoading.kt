/*
 * Same callback as UrlOverrideListener, set through WebOption.onLoading instead.
 */
package vector.design.ui.webView

import android.webkit.WebView

/**
 * Called before a link is followed; true means the page handled it.
 */
interface OnWebLoading {

    fun loading(view: WebView, url: String): Boolean
}
