/*
 * Web screen for a given url that exposes AndroidtoJs to the page and sends the payment reported
 * by the view model on to the payment screen. setViews registers the bridge, loads the page and
 * records the url in LinkStats. It then observes livePay: each emitted pair of pay info and
 * transfer id opens OtherPayActivity.
 */
package lxtx.im.design.ui.activity

import android.annotation.SuppressLint
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lxtx.im.design.ui.activity.wallet.OtherPayActivityCreator
import lxtx.im.design.viewModel.AuthenticationViewModel
import lxtx.im.util.LinkStats
import vector.design.ui.activity.WebViewActivityEx

/**
 * Opens a third-party (mini-app, scanned or chat) link. The page reaches the app through the
 * AndroidtoJs bridge: account authorisation, and recharge, which goes on to the payment screen.
 */
@Creator
class AuthenticationActivity : WebViewActivityEx<AuthenticationViewModel>() {

    companion object {
        /** Name under which page scripts find AndroidtoJs. */
        const val JS_BRIDGE = "android"
    }

    @Arg
    var url: String = ""

    private var pageTitle: String? = null

    /** Set by the Creator's title extra; Activity's own title is a CharSequence. */
    fun setTitle(title: String?) {
        pageTitle = title
    }

    override fun initNavBar() {
        super.initNavBar()
        // A null or empty title leaves whatever the base nav bar set.
        pageTitle?.takeIf { it.isNotEmpty() }?.let { navBar.mid.setText(it) }
    }

    @SuppressLint("JavascriptInterface", "AddJavascriptInterface")
    override fun setViews() {
        super.setViews()
        // The bridge is added before loadUrl, so scripts on the first page already find it under
        // JS_BRIDGE.
        webView.addJavascriptInterface(AndroidtoJs(this, viewModel()), JS_BRIDGE)
        webView.loadUrl(url)
        // Every opened link shows in the recent mini-app list.
        LinkStats.addRecent(url)
        // A recharge accepted by the backend is paid on the payment screen.
        viewModel().livePay.observe(this) { (payInfo, transferId) ->
            OtherPayActivityCreator.create().payInfo(payInfo).transferId(transferId).get(this)
        }
    }
}
