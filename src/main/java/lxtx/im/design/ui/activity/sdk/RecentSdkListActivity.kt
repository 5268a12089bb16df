/*
 * Shows a paged list of recent SDK links whose data and paging state live in
 * RecentSdkListViewModel. setViews adds the divider, requests the first page, makes load-more
 * request again, then subscribes to the view model and to bus events. The loaded count sets the
 * footer state. A click opens the authentication screen for the link's URL, and a long click opens
 * a popup to toggle the favorite flag or delete the link. Bus events raised elsewhere update or
 * remove entries in the view model.
 */
package lxtx.im.design.ui.activity.sdk

import vector.AppGlobals
import vector.util.ResHelper
import common.dimen.DimenHelper
import app.live.observe as observeData
import inject.annotation.creator.Creator
import lib.chat.RxBus
import lib.chat.ui.activity.BaseListActivity
import lib.chat.util.ActivityUtils
import lib.chat.view.DividerDecoration
import lxtx.im.app.R
import lxtx.im.design.ui.activity.AuthenticationActivityCreator
import lxtx.im.design.viewModel.sdk.RecentSdkListViewModel
import lxtx.im.model.link.SdkLink
import lxtx.im.service.CommonServiceCreator
import lxtx.im.view.sdk.SdkLinkPopup
import vector.design.ui.refresh.LoadMore as LoadMoreFooter

@Creator
class RecentSdkListActivity : BaseListActivity<RecentSdkListViewModel>() {

    override val enableLoadMore: Boolean
        get() = true

    override val enableLongClick: Boolean
        get() = true

    override val layoutId: Int
        get() = R.layout.activity_recent_sdk_list

    override fun initNavBar() {
        ActivityUtils.setupNavBar(this)
        navBar().setBackgroundColor(ResHelper.ColorHelper.getColor(R.color.color_fafbfb))
        navBar().apply {
            // The search icon opens the recent SDK search screen.
            right.addIcon(R.drawable.nav_bar_ic_search) {
                RecentSdkSearchActivityCreator.create().start(activity())
            }
        }
    }

    override fun setViews() {
        super.setViews()
        // The divider starts 74dp from the left, is 1px high and sits on a white background.
        addItemDecoration(DividerDecoration.build {
            setBgColor(ResHelper.ColorHelper.getColor(R.color.white))
            setDividerColor(ResHelper.ColorHelper.getColor(R.color.color_e8e8e9))
            setStyle(1)
            setMarginLeft(DimenHelper.dp(74))
            setDividerHeight(DimenHelper.px(1))
        })
        // No page or offset is passed, so the view model tracks which page comes next, both for
        // this first call and for every load-more.
        loadData()
        setOnLoadMore {
            loadData()
        }

        bindObserve()
        bindBus()
    }

    private fun activity() = this

    private fun setLoadState(state: LoadMoreFooter.State) = stopLoadMore(state)

    //加载数据
    fun loadData() {
        viewModel().requestData()
    }

    private fun bindObserve() {
        // With a pageSize of 20, a count of 12 sets END and a count of 20 sets CONTINUE.
        viewModel().loadedCount().observeData { dataSetHasChangeType ->
            // fewer items than a full page means there is nothing more to load
            if (dataSetHasChangeType < AppGlobals.getListConfig().pageSize) {
                setLoadState(LoadMoreFooter.State.END)
            } else {
                setLoadState(LoadMoreFooter.State.CONTINUE)
            }
        }
        viewModel().clickedLink().observeData { link ->
            AuthenticationActivityCreator.create(link.linkUrl).start(activity())
        }

        viewModel().longClickedLink().observeData {
            // The popup is anchored on v, shows data, and position tells the view model which row
            // to change.
            val (v, data, position) = it
            // The popup's top offset is the nav bar's height.
            SdkLinkPopup().topOffset(navBar().height)
                .onClick(R.id.chat_pop_tv_favorite) {
                    // The current flag picks the branch. The service starts with 37 before
                    // unmarking and with 36 before marking, and only the row at position is
                    // changed locally.
                    if (data.isFavorite) {
                        CommonServiceCreator.create(37).sdkLink(data).start(activity())
                        viewModel().unmarkFavorite(position)
                    } else {
                        CommonServiceCreator.create(36).sdkLink(data).start(activity())
                        viewModel().markFavorite(position)
                    }
                }
                .onClick(R.id.chat_pop_tv_delete) {
                    viewModel().deleteLink(data, position)
                }
                .show(activity(), data, v)
        }
    }

    private fun bindBus() {
        // Events 218 and 220 both pass their payload to updateLink, and 219 passes it to
        // removeLink. The payload is cast to SdkLink, so any other type throws ClassCastException
        // inside the subscriber.
        RxBus.get().bind(this)
            .events(intArrayOf(218, 220))
            .subscribe { event ->
                this.viewModel().updateLink(event.data as SdkLink)
            }
        RxBus.get().bind(this)
            .events(intArrayOf(219))
            .subscribe { event ->
                this.viewModel().removeLink(event.data as SdkLink)
            }
    }
}
