/*
 * Backs a wallet receive screen. getAddress fetches a coin's address from TransferRepo and spreads
 * the result over LiveData fields that the view binds to. The copy helpers put the current address
 * or label on the clipboard and post a confirmation toast through liveToast.
 */
package lxtx.im.design.viewModel.wallet

import android.graphics.Bitmap
import android.view.View
import app.net.ELive
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseViewModel
import app.live.ActionLive
import app.live.Live
import lxtx.im.app.R
import lxtx.im.design.repo.wallet.TransferRepo
import lxtx.im.model.wallet.WalletAddress
import wallet.export.model.WalletCoins
import vector.ext.Strings
import vector.util.Res

class ReceiptViewModel : BaseViewModel() {
    val repo = TransferRepo()

    val liveAddress = Live<String>()

    val liveName = Live<String>()

    /**
     * Holds View.VISIBLE or View.GONE, which getAddress sets according to whether the address has
     * a label.
     */
    val liveAddressTagView = Live<Int>()

    val liveAddressError = Live<Boolean>()

    val liveAddressTag = Live<String>()

    fun getAssetList(): ELive<List<WalletCoins>> {
        return repo.getAssetList()
    }

    fun createQr(coinAddress: String): ELive<Bitmap> {
        return repo.createQr(coinAddress)
    }

    fun copyAddress() {
        // If no address has loaded yet, an empty string is copied.
        val value = liveAddress.value ?: ""
        copyContent(value)
    }

    fun copyAddressLabel() {
        val value = liveName.value ?: ""
        copyContent(value)
    }

    private fun copyContent(value: String) {
        Strings.copy(value)
        liveToast().value = Res.getString2(R.string.wallet_copy_content)
    }

    fun getAddress(coinId: String): ActionLive<WalletAddress> {
        return repo.getCoinAddress(coinId).observe {
            liveAddress.postValue(it.address)
            // A null or empty label hides the tag view and leaves liveName at its earlier value.
            if (!it.addressLabel.isNullOrEmpty()) {
                liveName.value = it.addressLabel
                liveAddressTagView.value = View.VISIBLE
            } else {
                liveAddressTagView.value = View.GONE
            }
        }.observeError {
            toast(it)
            liveAddressError.value = true
        }
    }
}
