/*
 * Shows a web page for a binding flow and lets the page close the screen through a JavaScript
 * bridge, reporting success to the caller as RESULT_OK. Loading starts from onLoadStart with the
 * loading status shown. The back key walks back through the WebView history before it leaves the
 * screen.
 */
package lxtx.im.design.ui.activity.binding

import android.app.Activity
import android.view.KeyEvent
import android.webkit.JavascriptInterface
import inject.annotation.creator.Creator
import lib.chat.ui.activity.BaseWebActivity
import lxtx.im.design.viewModel.CommonWebViewModel
import vector.design.ui.decor.LoadStatus

@Creator
class BindingWebViewActivity : BaseWebActivity<CommonWebViewModel>() {
    companion object {
        //0：失败 1：成功
        const val TYPE_FAILED = 0
        const val TYPE_SUCCESS = 1
    }

    override fun onLoadStart() {
        setLoadStatus(LoadStatus.LOADING)
        webView.loadUrl(url)
    }

    override fun retry() {
        // Clearing the cache before the retry keeps the reload from being served from the
        // WebView's stored copy of the page.
        webView.clearCache(true)
        super.retry()
    }

    override val enableFlatBar: Boolean
        get() = false

    override fun setViews() {
        super.setViews()
        // Exposes this activity to page script as window.webReturn, so the page can call
        // refreshDesign.
        webView.addJavascriptInterface(this, "webReturn")
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else
            finish()
        super.onBackPressed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key pops one page of WebView history and consumes the event. With no history
        // left it falls through to the default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack()
                true
            } else {
                super.onKeyDown(keyCode, event)
            }
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * 0：失败 1：成功
     */
    @JavascriptInterface
    fun refreshDesign(type: Int) {
        // Any value other than 1, such as 0 or an unknown code, finishes without setting a result,
        // so the caller gets the default RESULT_CANCELED.
        if (type == TYPE_SUCCESS) {
            setResult(Activity.RESULT_OK)
        }
        finish()
    }
}
