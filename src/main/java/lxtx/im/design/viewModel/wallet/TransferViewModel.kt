/*
 * Holds the form for sending a coin to an outside address: the coin with its fee and balance, the
 * address, the amount and the remark. The screen validates with amount() and isBalanceEnough
 * before calling transfer, which checks only that a coin and a positive amount exist. Addresses
 * returned by the scanner or the address book arrive through onActivityResult under their own
 * extra keys.
 */
package lxtx.im.design.viewModel.wallet

import android.app.Activity
import android.content.Intent
import app.live.Live
import app.net.ELive
import lib.chat.ui.viewModel.BaseViewModel
import lxtx.im.design.repo.wallet.TransferRepo
import lxtx.im.model.wallet.TransactionDetails
import wallet.export.model.WalletCoins
import java.math.BigDecimal

/**
 * Sending a coin to an outside address: the chosen coin, the address (typed, scanned or taken
 * from the address book), the amount and a remark. The fee is the coin's thirdFee.
 */
class TransferViewModel : BaseViewModel() {

    private val repo = TransferRepo()

    val liveCoin = Live<WalletCoins>()
    val liveAddress = Live<String>()
    val liveAmount = Live<String>()
    val liveRemark = Live<String>()
    val liveFee = Live<String>()
    val liveAvailable = Live<String>()

    fun getAssetList(): ELive<List<WalletCoins>> = repo.getAssetList()

    /**
     * Picking a coin also replaces the fee and the available balance shown, so they always belong
     * to liveCoin.
     */
    fun selectCoin(coin: WalletCoins) {
        liveCoin.value = coin
        liveFee.value = coin.thirdFee
        liveAvailable.value = coin.leftAmount
    }

    /** The entered amount, or null when it is not a positive number. */
    fun amount(): BigDecimal? = liveAmount.value?.trim()?.toBigDecimalOrNull()?.takeIf { it.signum() > 0 }

    /** Whether the balance covers the amount and the fee. */
    fun isBalanceEnough(amount: BigDecimal): Boolean {
        // With no coin chosen, nothing is enough.
        val coin = liveCoin.value ?: return false
        // An unreadable fee or balance counts as 0. For example, amount 1, fee 0.1 and balance 1.1
        // is enough, but balance 1.09 is not.
        val fee = coin.thirdFee.toBigDecimalOrNull() ?: BigDecimal.ZERO
        val left = coin.leftAmount.toBigDecimalOrNull() ?: BigDecimal.ZERO
        return amount.add(fee) <= left
    }

    /**
     * Sends the transfer; payPassword is the encrypted pay password.
     */
    fun transfer(payPassword: String): ELive<TransactionDetails>? {
        // Returns null without sending when there is no coin or no positive amount. The balance is
        // not checked here.
        val coin = liveCoin.value ?: return null
        val amount = amount() ?: return null
        val address = liveAddress.value?.trim().orEmpty()
        // toPlainString sends the amount without exponent notation. The fee sent is the coin's
        // thirdFee, and the remark may be null.
        return repo.transferTo(coin.coinId, amount.toPlainString(), address, liveRemark.value, coin.thirdFee, payPassword)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results and other request codes leave the address unchanged, and so does a
        // result without the extra.
        if (resultCode != Activity.RESULT_OK) return
        // The scanner answers under "result", the address book under "address".
        val address = when (requestCode) {
            REQUEST_SCAN -> data?.getStringExtra("result")
            REQUEST_ADDRESS -> data?.getStringExtra("address")
            else -> null
        }
        address?.let { liveAddress.value = it }
    }

    companion object {
        const val REQUEST_SCAN = 101
        const val REQUEST_ADDRESS = 102
    }
}
