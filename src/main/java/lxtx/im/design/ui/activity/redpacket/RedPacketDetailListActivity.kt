/*
 * Shows a red packet's detail page as a paged list with a header bound to the view model's
 * LiveData. bindRedPacket hands over the packet, and the view model answers on one of two paths.
 * redPacketIdLive loads the first page of receivers, and load-more fetches further pages.
 * otherRedPackLive fetches only the packet and ends paging. Every page's size decides through
 * state whether load-more continues.
 */
package lxtx.im.design.ui.activity.redpacket

import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.live.bindText
import app.live.bindVisibility
import app.live.observeError
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseListActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.wallet.RedPacketDetailListViewModel
import lxtx.im.model.wallet.RedPacket
import vector.AppGlobals
import vector.design.ui.refresh.LoadMore
import vector.ext.inflate

/**
 * Who got how much from a red packet: the packet's status and what this user got, above the list
 * of receivers (paged). The view model decides from the packet whether the list is shown
 * (redPacketIdLive) or only the packet (otherRedPackLive).
 */
@Creator
class RedPacketDetailListActivity : BaseListActivity<RedPacketDetailListViewModel>() {

    /**
     * Packet to show; its id is what fetchRedPacketDetail loads.
     */
    @Arg
    var redPacket = RedPacket()

    override val enableLoadMore = true

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        navBar.setBackgroundColor(Color.WHITE)
    }

    override fun setViews() {
        super.setViews()
        addHeaderView(createHeader())
        viewModel.titleLive.observe(this) { navBar.mid.setText(it) }
        // First page of receivers; its size also sets whether more can load.
        viewModel.redPacketIdLive.observe(this) { load() }
        viewModel.otherRedPackLive.observe(this) { id ->
            viewModel.fetchRedPacket(id).withViewState(this)
            // A packet shown without its receiver list has nothing more to page.
            stopLoadMore(LoadMore.State.END)
        }
        setOnLoadMoreListener {
            // Further pages; an error marks load-more as failed instead of ended.
            viewModel.loadLuckList(false)
                .observe(this) { stopLoadMore(state(it.size)) }
                .observeError(this) { stopLoadMore(LoadMore.State.ERROR) }
        }
        // Called last so the observers above are in place when the view model picks a path.
        viewModel.bindRedPacket(redPacket)
    }

    private fun load() {
        // A null list counts as zero receivers and ends paging.
        viewModel.fetchRedPacketDetail(redPacket.id)
            .withViewState(this)
            .observe(this) { stopLoadMore(state(it.list?.size ?: 0)) }
    }

    /**
     * A short page ends paging: with a page size of 20, a page of 7 gives END and a page of 20
     * gives CONTINUE.
     */
    private fun state(size: Int) =
        if (size < AppGlobals.listConfig.pageSize) LoadMore.State.END else LoadMore.State.CONTINUE

    /**
     * Retry goes back through updateRedPacketId instead of calling load() directly.
     */
    override fun retry() = viewModel.updateRedPacketId()

    private fun createHeader(): View {
        val header = inflate(R.layout.layout_red_packet_detail_header)
        // The safe calls skip a binding when the header lacks that view.
        header.findViewById<View>(R.id.red_packet_detail_iv_lucky)?.bindVisibility(viewModel.liveSingle)
        header.findViewById<TextView>(R.id.red_packet_detail_tv_remarks)?.bindText(viewModel.remarksLive)
        header.findViewById<View>(R.id.red_packet_detail_ll_amount)?.bindVisibility(viewModel.visibilityLive)
        header.findViewById<TextView>(R.id.red_packet_detail_tv_amount)?.bindText(viewModel.receiveAmountLive)
        header.findViewById<TextView>(R.id.red_packet_detail_tv_coin)?.bindText(viewModel.coinLive)
        header.findViewById<TextView>(R.id.red_packet_detail_tv_status)?.apply {
            bindText(viewModel.packetStatusLive)
            bindVisibility(viewModel.packetIconLive)
        }
        // The lucky icon and the amount block start hidden until the view model sets them.
        viewModel.liveSingle.value = View.GONE
        viewModel.visibilityLive.value = View.GONE
        return header
    }
}
