/*
 * A home screen view built on a grid RecyclerView whose adapter is wrapped so that two header
 * views, a recent section and then a favorites section, sit above the wrapped adapter's rows.
 * Callers push lists through refreshRecent and refreshFavorite. Each call hands the list to the
 * matching header's own nested grid adapter and then notifies the outer wrapper. In each header, a
 * tap opens an authentication screen for the link's URL, and a long press shows a popup menu that
 * changes favorite state or removes the entry through CommonServiceCreator and LinkStats. The
 * pack-up image forwards its clicks to a callback registered with onPackUp.
 */
package lxtx.im.view.sdk

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import android.support.v7.widget.RecyclerView

import lxtx.im.app.R
import lxtx.im.design.ui.activity.AuthenticationActivityCreator
import lxtx.im.design.ui.activity.sdk.RecentSdkListActivityCreator
import lxtx.im.design.ui.activity.sdk.RecentSdkSearchActivityCreator
import lxtx.im.design.ui.adapter.sdk.FavoriteSdkLinkAdapter
import lxtx.im.model.link.SdkLink
import lxtx.im.service.CommonServiceCreator
import lxtx.im.util.LinkStats

import vector.ext.bind.bindView
import vector.ext.inflate
import vector.ext.view.beGone
import vector.ext.view.beVisible
import vector.ext.ui.click
import vector.ui.adapter.HeaderAndFooterWrapper
import vector.util.LayoutManagerFactory
import vector.ext.ui.ViewUtils
import vector.widget.RecyclerItemEvents

/**
 * 首页
 */

class SdkView : RelativeLayout {

    /**
     * These are resolved through a delegate, so they can only be read after the constructor's
     * inflate call has added the layout.
     */
    private val rvSdk by bindView<RecyclerView>(R.id.recycler_view)
    private val ivPackUp by bindView<ImageView>(R.id.iv_pack_up)

    fun getScrollable(): RecyclerView = rvSdk

    /**
     * One column count is shared by the outer list and both nested header grids, so every section
     * lays out four items per row.
     */
    private val spanCount = 4
    /**
     * This class never adds data to this adapter, so the visible content comes from the two header
     * views registered on wrapper.
     */
    private val adapter = FavoriteSdkLinkAdapter()
    private val wrapper = HeaderAndFooterWrapper(adapter)
    private val recentHeaderView: RecentHeaderView
    private val favoriteHeaderView: FavoriteHeaderView

    /**
     * Stays null until onPackUp is called, so pack-up clicks before then do nothing.
     */
    private var packUpListener: (() -> Unit)? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflation must come first, because the following lines read rvSdk through its bound
        // delegate.
        inflate(context, R.layout.layout_sdk_homepage, this)
        // Top padding equal to the status bar height keeps the first header from drawing under the
        // status bar.
        rvSdk.setPadding(0, ViewUtils.statusBarHeight(), 0, 0)
        rvSdk.layoutManager = LayoutManagerFactory.grid(spanCount).create(context)
        // Headers appear in the order they are added, so recent comes before favorites.
        recentHeaderView = RecentHeaderView(context)
        wrapper.addHeaderView(recentHeaderView)
        favoriteHeaderView = FavoriteHeaderView(context)
        wrapper.addHeaderView(favoriteHeaderView)
        rvSdk.adapter = wrapper
        ivPackUp click {
            packUpListener?.invoke()
        }
    }

    /**
     * Only the header's inner adapter holds the list. Notifying the wrapper makes the outer list
     * rebind the header row, which can change height as the inner grid grows or shrinks.
     */
    fun refreshRecent(list: List<SdkLink>) {
        recentHeaderView.setData(list)
        wrapper.notifyDataSetChanged()
        rvSdk.scrollBy(0, 0)
    }

    /**
     * Position 0 is the recent header, because headers precede every other row.
     */
    fun scrollToTop() {
        rvSdk.scrollToPosition(0)
    }

    fun onPackUp(packUpCallback: () -> Unit) {
        packUpListener = packUpCallback
    }

    fun refreshFavorite(list: List<SdkLink>) {
        favoriteHeaderView.setData(list)
        wrapper.notifyDataSetChanged()
        rvSdk.scrollBy(0, 0)
    }

    /**
     * 最近使用区域
     */
    inner class RecentHeaderView : FrameLayout {

        private val rlSearchBar by bindView<View>(R.id.rl_search_bar)
        private val rvRecentSdk by bindView<RecyclerView>(R.id.rv_recent_sdk)
        private val vEmpty by bindView<View>(R.id.v_empty)

        /**
         * Each header owns its own adapter, which shadows the outer class's adapter inside this
         * class.
         */
        private val adapter = FavoriteSdkLinkAdapter()

        /**
         * 填充最近使用的数据
         */
        fun setData(list: List<SdkLink>) {
            // The data is replaced in both branches, so an empty list leaves the inner adapter
            // empty with only the placeholder shown.
            if (list.isEmpty()) {
                vEmpty.beVisible()
                rvRecentSdk.beGone()
            } else {
                vEmpty.beGone()
                rvRecentSdk.beVisible()
            }
            // Clearing before adding makes each call replace the contents rather than append to
            // them.
            adapter.clearData()
            adapter.addData(list)
            adapter.invalidate()
        }

        @JvmOverloads
        constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
            context,
            attrs,
            defStyleAttr
        ) {
            context.inflate(R.layout.layout_recent_sdk_header, this, true)
            // spanCount comes from the enclosing SdkView, which is why this is an inner class.
            rvRecentSdk.layoutManager = LayoutManagerFactory.grid(spanCount).create(context)
            rvRecentSdk.adapter = adapter

            // Long presses skip null items and the more-button entry. The menu offers a favorite
            // toggle and removal from the recent list.
            RecyclerItemEvents.attach(rvRecentSdk).onItemLongClick { view, position ->
                val sdkLink = adapter.getItem(position) as SdkLink?
                if (sdkLink != null && !sdkLink.isMoreButton()) {
                    ChatPopupMenu().addAction(R.id.chat_pop_tv_favorite) {
                        // Code 37 is paired with removeFavorite and code 36 with addFavorite, so
                        // the service request and local stats change together.
                        if (sdkLink.isFavorite()) {
                            CommonServiceCreator.create(37)
                                .sdkLink(sdkLink)
                                .start(context)
                            LinkStats.removeFavorite(sdkLink)
                        } else {
                            CommonServiceCreator.create(36)
                                .sdkLink(sdkLink)
                                .start(context)
                            LinkStats.addFavorite(sdkLink)
                        }
                    }.addAction(R.id.chat_pop_tv_delete) {
                        // Only the recent entry with this id is removed, leaving favorite state
                        // unchanged. The grid updates only when refreshRecent is called again.
                        LinkStats.removeRecent(sdkLink.getId())
                    }.show(context, sdkLink, view)
                }
                false
            }
            RecyclerItemEvents.attach(rvRecentSdk).onItemClick { _, position ->
                val sdkLink = adapter.getItem(position) as SdkLink?
                if (sdkLink != null) {
                    // The more-button item opens the full recent list instead of authenticating a
                    // link.
                    if (sdkLink.isMoreButton()) {
                        RecentSdkListActivityCreator.create().start(context)
                    } else {
                        AuthenticationActivityCreator.create(sdkLink.getLinkUrl()).start(context)
                    }
                }
            }
            rlSearchBar click {
                RecentSdkSearchActivityCreator.create().start(context)
            }
        }
    }

    /**
     * 我的收藏区域
     */
    inner class FavoriteHeaderView : FrameLayout {

        private val rvFavoriteSdk by bindView<RecyclerView>(R.id.rv_favorite_sdk)
        private val vEmpty by bindView<View>(R.id.v_empty)

        private val adapter = FavoriteSdkLinkAdapter()

        /**
         * 填充收藏的数据
         */
        fun setData(list: List<SdkLink>) {
            if (list.isEmpty()) {
                vEmpty.beVisible()
                rvFavoriteSdk.beGone()
            } else {
                vEmpty.beGone()
                rvFavoriteSdk.beVisible()
            }
            adapter.clearData()
            adapter.addData(list)
            adapter.invalidate()
        }

        @JvmOverloads
        constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
            context,
            attrs,
            defStyleAttr
        ) {
            context.inflate(R.layout.layout_favorite_sdk_header, this, true)
            rvFavoriteSdk.layoutManager = LayoutManagerFactory.grid(spanCount).create(context)
            rvFavoriteSdk.adapter = adapter

            // Unlike the recent header, there is no more-button check, and the menu in
            // favoriteMode offers only delete.
            RecyclerItemEvents.attach(rvFavoriteSdk).onItemLongClick { view, position ->
                val sdkLink = adapter.getItem(position) as SdkLink?
                if (sdkLink != null) {
                    ChatPopupMenu().favoriteMode().addAction(R.id.chat_pop_tv_delete) {
                        // This uses the same code 37 and removeFavorite pair as the recent
                        // header's unfavorite action.
                        CommonServiceCreator.create(37)
                            .sdkLink(sdkLink)
                            .start(context)
                        LinkStats.removeFavorite(sdkLink)
                    }.show(context, sdkLink, view)
                }
                false
            }
            RecyclerItemEvents.attach(rvFavoriteSdk).onItemClick { _, position ->
                val sdkLink = adapter.getItem(position) as SdkLink?
                if (sdkLink != null) {
                    AuthenticationActivityCreator.create(sdkLink.getLinkUrl()).start(context)
                }
            }
        }
    }
}
