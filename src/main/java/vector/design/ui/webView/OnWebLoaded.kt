/*
 * Same callback as PageLoadListener, set through WebOption.onLoaded instead.
 */
package vector.design.ui.webView

import android.webkit.WebView

/**
 * Called when a page finished loading.
 */
interface OnWebLoaded {

    fun loaded(view: WebView, url: String)
}
