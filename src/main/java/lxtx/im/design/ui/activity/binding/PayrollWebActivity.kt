/*
 * Hosts a payroll web page in a WebView with JavaScript enabled and a webReturn bridge that the
 * page uses to close the screen, returning RESULT_OK when it reports success. The WebOption built
 * here ties page events to the load status: loading when the load starts, normal when a page
 * finishes, and error, with the failing URL, on a load error. Navigation is limited by host. Links
 * on the starting page's host stay in the WebView, and every other link is handed to an outside
 * app.
 */
package lxtx.im.design.ui.activity.binding

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.webkit.JavascriptInterface
import android.webkit.WebView
import inject.annotation.creator.Creator
import lib.chat.ui.activity.BaseWebActivity
import lxtx.im.design.viewModel.CommonWebViewModel
import vector.design.ui.decor.LoadStatus
import vector.design.ui.webView.ErrorListener
import vector.design.ui.webView.PageLoadListener
import vector.design.ui.webView.UrlOverrideListener
import vector.design.ui.webView.WebOption

@Creator
class PayrollWebActivity : BaseWebActivity<CommonWebViewModel>() {
    override fun onLoadStart() {
        setLoadStatus(LoadStatus.LOADING)
        webView.loadUrl(url)
    }

    override val option: WebOption
        get() = WebOption.create {
            enableJavaScript(true)
            setPageLoadListener(object : PageLoadListener {
                override fun onPageFinished(view: WebView, url: String) {
                    setLoadStatus(LoadStatus.NORMAL)
                }
            })

            setErrorListener(object : ErrorListener {
                override fun onReceivedError(
                    view: WebView,
                    errorCode: Int,
                    description: String,
                    failingUrl: String
                ) {
                    setLoadStatus(LoadStatus.ERROR)
                    setErrorUrl(failingUrl)
                }
            })

            setUrlOverrideListener(object : UrlOverrideListener {
                // Only the payroll page's own host loads in this WebView, where the webReturn
                // bridge is; links to other sites open in the browser.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // A link whose host equals the host of the starting url loads in this WebView.
                    // A link with a different host, or a URI with no host at all (for which
                    // Uri.host is null), goes to ACTION_VIEW instead.
                    val host = Uri.parse(url).host
                    if (host != null && host == Uri.parse(this@PayrollWebActivity.url).host) {
                        view.loadUrl(url)
                    } else {
                        try {
                            // If no installed app can handle the URI, the exception is caught and
                            // the tap does nothing, leaving the current page in place.
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        } catch (e: ActivityNotFoundException) {
                        }
                    }
                    return true
                }
            })
        }

    override fun retry() {
        webView.clearCache(true)
        super.retry()
    }

    override val enableFlatBar: Boolean
        get() = false

    override fun setViews() {
        super.setViews()
        webView.addJavascriptInterface(this, "webReturn")
    }

    /**
     * The back key pops one page of WebView history and consumes the event. With no history left
     * the default handling runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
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
        // Reuses the success constant from BindingWebViewActivity, so both screens read the page's
        // 0/1 codes the same way.
        if (type == BindingWebViewActivity.TYPE_SUCCESS) {
            setResult(Activity.RESULT_OK)
        }
        finish()
    }
}
