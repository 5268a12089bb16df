/*
 * Base web-view screen that loads the url argument and turns page events into view states. Load
 * start shows LOADING, a finished page shows NORMAL, and an error shows ERROR while recording the
 * failing URL. Navigation requests are loaded in the same web view.
 */
package lib.chat.ui.activity

import android.webkit.WebView
import inject.annotation.creator.Arg
import lib.chat.ui.viewModel.BaseWebViewModel
import vector.design.ui.activity.WebViewActivityEx
import vector.design.ui.decor.ViewState
import vector.design.ui.webView.OnWebError
import vector.design.ui.webView.OnWebLoaded
import vector.design.ui.webView.OnWebLoading
import vector.design.ui.webView.WebOption

abstract class BaseWebActivity<VM : BaseWebViewModel> : WebViewActivityEx<VM>() {

    @Arg
    var url: String = ""

    override fun setViews() {
        webView.loadUrl(url)
    }

    /**
     * Holds the last URL that failed to load, set by the error callback or by setErrorUrl; it
     * stays null until then.
     */
    var failingUrl: String? = null

    fun setErrorUrl(url: String?) {
        failingUrl = url
    }

    /**
     * This is a getter, so each read runs the builder again and registers new callbacks.
     */
    override val option: WebOption
        get() = WebOption.build {
            onLoaded(object : OnWebLoaded {
                override fun loaded(view: WebView, url: String) {
                    showState(ViewState.NORMAL)
                }
            })
            onError(object : OnWebError {
                override fun error(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                    showState(ViewState.ERROR)
                    this@BaseWebActivity.failingUrl = failingUrl
                }
            })
            onLoading(object : OnWebLoading {
                override fun loading(view: WebView, url: String): Boolean {
                    view.loadUrl(url)
                    //true表示由应用程序自己处理URL
                    return true
                }
            })
        }

    override fun onLoadStart() {
        super.onLoadStart()
        showState(ViewState.LOADING)
    }

}
