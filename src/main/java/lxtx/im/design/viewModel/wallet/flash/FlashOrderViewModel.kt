/*
 * Loads the flash orders into a list and forwards a tapped order; only page 1 is ever requested,
 * with up to PAGE_SIZE rows.
 */
package lxtx.im.design.viewModel.wallet.flash

import android.view.View
import app.im.WalletApi
import app.live.Live
import app.net.ELive
import app.net.toLive
import lib.chat.ext.toast
import lib.chat.model.mapList
import lib.chat.net.NET
import lib.chat.ui.viewModel.BaseListViewModel
import lxtx.im.design.ui.adapter.FlashOrderAdapter
import lxtx.im.model.wallet.FlashOrder

/** The flash exchange orders (FlashOrderActivity); a picked one goes to [liveOrderClick]. */
class FlashOrderViewModel : BaseListViewModel<FlashOrder, FlashOrderAdapter>() {

    val liveOrderClick = Live<FlashOrder>()

    /**
     * Each call starts a new request; setData replaces the shown rows, and a failure only toasts.
     */
    fun loadOrders(): ELive<List<FlashOrder>> = NET.create(WalletApi::class).getFlashOrders(1, PAGE_SIZE).mapList().toLive().apply {
        observe { setData(it) }
        observeError { toast(it) }
    }

    override fun onItemClick(v: View?, position: Int) {
        // A position without an item posts nothing.
        getItem(position)?.let { liveOrderClick.value = it }
    }

    companion object {
        const val PAGE_SIZE = 100
    }
}
