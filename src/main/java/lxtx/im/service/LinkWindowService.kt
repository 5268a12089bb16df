/*
 * Hosts floating link windows. Companion functions update FloatingLinkManager and a WebView cache,
 * then start this service with an action code and an optional link. onHandleIntent applies that
 * action to one lazily created LinkWindow. The cache lives in the companion, so it outlasts
 * service instances.
 */
package lxtx.im.service

import android.content.Intent
import android.webkit.WebView
import vector.AppGlobals as AppHolder
import vector.util.ResHelper
import vector.ext.ui.ViewUtils
import core.util.ObjectUtils
import vector.ext.ToastUtils
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import lib.chat.EventBus
import lib.base.util.NumberUtils
import lxtx.im.app.R
import lxtx.im.model.link.FloatingLink
import lxtx.im.util.FloatingLinkManager
import lxtx.im.view.linkcollection.LinkWindow
import lib.chat.BusEvent
import vector.service.ServiceEx

/**
 * 链接窗口服务
 */
@Creator
class LinkWindowService : ServiceEx() {
    /**
     * Built on first access by the shared factory, so each service instance holds one LinkWindow.
     */
    private val linkWindow : LinkWindow by lazy (LinkWindowFactory.instance)

    @Arg(optional = true)
    var action = 0//行为类型

    @Arg(optional = true)
    var floatingLink: FloatingLink? = null

    /**
     * Starts at -1, so a refresh before any close never triggers restore.
     */
    private var lastAction = -1//获取上次处理的行为类型

    private fun bindBus() {
        EventBus
                .get()
                .register(this)
                .events(211)
                .execute<BusEvent> { event ->
                    val isDark = event.getData()
                    // Only Boolean payloads of event 211 are acted on: true hides the window and
                    // false shows it, while anything else is ignored.
                    if (isDark is Boolean) {
                        if (isDark) {
                            linkWindow.hide()
                        } else {
                            linkWindow.show()
                        }
                    }
                }
    }

    private fun destroyWebViewMap() {
        for (webView : WebView in webViewMap.values) {
            webView.destroy()
        }
        webViewMap.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        linkWindow.closeAll()
    }

    override fun onHandleIntent(intent: Intent) {
        // Actions other than the four constants do nothing here but are still recorded in
        // lastAction.
        when (action) {
            ACTION_SHOW -> {
                linkWindow.addLink(floatingLink)
                linkWindow.show()
            }
            ACTION_UPDATE -> {
                linkWindow.updateLink(floatingLink)
                linkWindow.refresh()
            }
            ACTION_CLOSE -> {
                linkWindow.closeAll()
                destroyWebViewMap()
            }
            ACTION_REFRESH -> {
                linkWindow.show()
                bindBus()
                // Restores only when the previous handled intent was a close: close then refresh
                // restores, but show then refresh does not.
                if (lastAction == ACTION_CLOSE) {
                    linkWindow.restore()
                }
            }
        }
        lastAction = action
    }

    companion object {
        const val ACTION_SHOW = 1
        const val ACTION_UPDATE = 2
        const val ACTION_CLOSE = 3
        const val ACTION_REFRESH = 4

        private const val MAX_LINK_COUNT = 5
        /**
         * Keyed by link URL concatenated with its time, so URL u and time 12 give key u12; every
         * lookup below uses the same rule.
         */
        private val webViewMap = HashMap<String, WebView>()
        /**
         * True only when the manager's library size, with orZero applied to a null library, equals
         * MAX_LINK_COUNT (5).
         */
        private fun hasReachedLimit(): Boolean = NumberUtils.orZero(FloatingLinkManager.getLinkLibrary()?.size) == MAX_LINK_COUNT

        fun containsLink(link: FloatingLink?): Boolean = if (link != null) webViewMap.containsKey(link.getLinkUrl() + link.getTime()) else false

        /**
         * Both checks return before anything is stored, and the link is registered in
         * FloatingLinkManager before the service gets ACTION_SHOW.
         */
        fun openLink(floatingLink: FloatingLink, view: WebView?) {
            if (hasReachedLimit()) {
                ToastUtils.show(ResHelper.getString(R.string.floating_window_overflow))
                return
            }
            if (FloatingLinkManager.hasLink(floatingLink)) return
            FloatingLinkManager.addLink(floatingLink)
            view?.let {
                putWebView(floatingLink, it)
            }
            LinkWindowServiceCreator.create()
                    .action(LinkWindowService.ACTION_SHOW)
                    .floatingLink(floatingLink)
                    .start(AppHolder.getContext())
        }

        /**
         * A null link is ignored. Otherwise the link leaves the manager and the cache before
         * ACTION_UPDATE makes the window call updateLink and refresh.
         */
        fun closeLink(link: FloatingLink?) {
            if (link != null) {
                FloatingLinkManager.removeLink(link)
                removeWebView(link)
                LinkWindowServiceCreator.create()
                        .floatingLink(link)
                        .action(LinkWindowService.ACTION_UPDATE)
                        .start(AppHolder.getContext())
            }
        }

        fun getWebView(link: FloatingLink?): WebView? = if (link != null) webViewMap[link.getLinkUrl() + link.getTime()] else null

        fun putWebView(floatingLink: FloatingLink, webView: WebView) {
            webViewMap[floatingLink.getLinkUrl() + floatingLink.getTime()] = webView
        }

        /**
         * Detaches the cached WebView from any parent, then drops the entry; a missing key changes
         * nothing.
         */
        fun removeWebView(floatingLink: FloatingLink) {
            val temp = floatingLink.getLinkUrl() + floatingLink.getTime()
            val webView = webViewMap[temp]
            if (webView != null) {
                if (ObjectUtils.isNotNull(webView.parent)) {
                    ViewUtils.removeForParent(webView)
                }
            }
            webViewMap.remove(temp)
        }

        /**
         * 恢复显示连接窗口
         */
        fun restoreLinks() {
            LinkWindowServiceCreator.create()
                    .action(LinkWindowService.ACTION_REFRESH)
                    .start(AppHolder.getContext())
        }

        fun closeAllLinks() {
            LinkWindowServiceCreator.create()
                    .action(LinkWindowService.ACTION_CLOSE)
                    .start(AppHolder.getContext())
        }
    }
}
