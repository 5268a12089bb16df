/*
 * Shows the wallet addresses from AddressListRepo in a list, with a no-data view when the list is
 * empty. Row clicks and long clicks become events for the screen. Deletion goes through the
 * repository, and the row is removed only after the server call succeeds.
 */
package lxtx.im.design.viewModel.wallet

import android.view.View
import app.net.ELive
import app.live.ActionLive
import app.live.Live
import lib.chat.ext.toast
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseListViewModel
import lxtx.im.design.repo.wallet.AddressListRepo
import lxtx.im.design.ui.adapter.AddressListAdapter
import lxtx.im.model.wallet.WalletAddress
import app.live.success

class AddressListViewModel : BaseListViewModel<WalletAddress, AddressListAdapter>() {

    val repo = AddressListRepo()

    val liveDelete = Live<Int>()
    /**
     * This is the repository's own Live, not a copy, so each list the repo posts reaches the
     * observer set up in init.
     */
    val liveAddress: Live<List<WalletAddress>> = repo.liveAddressList
    val liveItemClick = Live<WalletAddress>()
    val liveNoData = Live<Int>()

    override fun init() {
        super.init()

        // An empty list also shows the no-data view.
        liveAddress.observe {
            if (it.isEmpty()) {
                refreshState().finish()
                hideLoading()
                setItems(it)
                liveNoData.value = View.VISIBLE
            } else {
                refreshState().finish()
                hideLoading()
                setItems(it as? MutableList<WalletAddress>)
                liveNoData.value = View.GONE
            }
        }

    }

    /**
     * Only failures are handled here, as a toast; the caller gets the action back to attach its
     * own success handling.
     */
    fun getAddressList(coinId: String):ActionLive<List<WalletAddress>> {
        return repo.addressList(coinId).error { toast(it) }
    }

    /**
     * Publishes the position, not the item, so deleteAddress can be called later with the same
     * index. The click counts as handled even when no item exists at that position.
     */
    override fun onItemLongClick(view: View?, position: Int): Boolean {
        if (getItem(position) != null) {
            liveDelete.value = position
            return true
        }
        return true
    }

    override fun onItemClick(view: View?, position: Int) {
        getItem(position)?.let {
            liveItemClick.value = it
        }
    }

    /**
     * If no item exists at that position, a null id is passed to the repository. On success the
     * row at the same index is removed, so the list must not have shifted in between.
     */
    fun deleteAddress(position: Int): ELive<Code> {
        val address = getItem(position)
        val live = repo.delete(address?.id)
        live.success {
            removeItem(position)
            hideLoading()
        }.error {
            toast(it)
        }
        return live
    }


}
