/*
 * Collects a page's web settings and callbacks in builder style: build or create makes an instance
 * and runs the init block on it, and since the constructor is private that is the only way to get
 * one. Each setter only stores its listener in an internal nullable field, and setting one again
 * replaces the earlier value.
 */
package vector.design.ui.webView

/**
 * Settings and page callbacks of a web page. The two sets of listeners (onLoaded/onError/
 * onLoading and setPageLoadListener/setErrorListener/setUrlOverrideListener) are alternatives;
 * when both are set for the same event, both are called.
 */
class WebOption private constructor() {

    /**
     * Defaults to on; only enableJavaScript changes it, since the setter is private.
     */
    var javaScriptEnabled = true
        private set

    internal var loaded: OnWebLoaded? = null
    internal var error: OnWebError? = null
    internal var loading: OnWebLoading? = null
    internal var pageLoadListener: PageLoadListener? = null
    internal var errorListener: ErrorListener? = null
    internal var urlOverrideListener: UrlOverrideListener? = null

    fun enableJavaScript(enable: Boolean) {
        javaScriptEnabled = enable
    }

    fun onLoaded(listener: OnWebLoaded) {
        loaded = listener
    }

    fun onError(listener: OnWebError) {
        error = listener
    }

    fun onLoading(listener: OnWebLoading) {
        loading = listener
    }

    fun setPageLoadListener(listener: PageLoadListener) {
        pageLoadListener = listener
    }

    fun setErrorListener(listener: ErrorListener) {
        errorListener = listener
    }

    fun setUrlOverrideListener(listener: UrlOverrideListener) {
        urlOverrideListener = listener
    }

    companion object {
        fun build(init: WebOption.() -> Unit): WebOption = WebOption().apply(init)

        fun create(init: WebOption.() -> Unit): WebOption = build(init)
    }
}
