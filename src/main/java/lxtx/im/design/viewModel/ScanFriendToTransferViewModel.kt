/*
 * Turns scanned text into a CodeInfo and lets ScanRepo resolve it into a ScanResult, then routes
 * that result by type into one of the Lives the screen observes. A friend's account goes to
 * message; the screen then calls sendMessage, and the loaded card arrives in friendSelected. A
 * single coin goes to coinPicked and several go to coinList. Every dead end sets loading, so the
 * scanner runs again.
 */
package lxtx.im.design.viewModel

import app.live.ActionLive
import app.live.Live
import com.google.gson.Gson
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseViewModel
import lxtx.im.app.R
import lxtx.im.design.repo.chat.SingleFriendInfoRepo
import lxtx.im.design.repo.contacts.ScanRepo
import lxtx.im.model.ScanResult
import lxtx.im.model.User
import lxtx.im.model.groupChat.SingleFriendInfo
import lxtx.im.model.wallet.CodeInfo
import vector.util.Res
import wallet.export.model.WalletCoins

/**
 * Scan-to-transfer: a friend's card leads to a transfer to that friend, a coin address to a
 * transfer to the address; anything else resumes scanning.
 */
class ScanFriendToTransferViewModel : BaseViewModel() {

    private val scanRepo = ScanRepo()
    private val friendRepo = SingleFriendInfoRepo()

    private val friendSelected = Live<SingleFriendInfo>()
    private val message = Live<String>()
    private val coinPicked = Live<WalletCoins>()
    private val coinList = Live<List<WalletCoins>>()
    private val loading = Live<Boolean>()

    fun getScanResult(): Live<ScanResult> = scanRepo.scanLive

    /**
     * The scanned friend's card, loaded by sendMessage.
     */
    fun getFriendSelected(): Live<SingleFriendInfo> = friendSelected

    /**
     * Account of the scanned friend, whose card is to be asked for.
     */
    fun getMessage(): Live<String> = message

    fun getCoinPicked(): Live<WalletCoins> = coinPicked

    fun getCoinList(): Live<List<WalletCoins>> = coinList

    /**
     * Set when a result leads nowhere and the scanner should run again.
     */
    fun getLoading(): Live<Boolean> = loading

    /**
     * The code's text is JSON of a CodeInfo; other text is sent whole as its scan type.
     */
    fun parseScanResult(text: String): ActionLive<ScanResult> {
        val codeInfo = try {
            // Gson gives null for empty text and throws on malformed JSON; both cases fall back to
            // a CodeInfo whose scanType is the raw text.
            Gson().fromJson(text, CodeInfo::class.java) ?: CodeInfo().apply { scanType = text }
        } catch (e: Exception) {
            CodeInfo().apply { scanType = text }
        }
        // Only errors are handled here; the returned ActionLive carries the result.
        return scanRepo.getScanResult(codeInfo).observeError { toast(it) }
    }

    /**
     * 1 is a user's card, 3 a coin address (one coin opens directly, several are offered).
     */
    fun handleScanResult(result: ScanResult) {
        when (result.type) {
            1 -> {
                val account = result.friendAccount.orEmpty()
                // A missing account and the user's own account are both refused with the same
                // message.
                if (account.isEmpty() || account == User.get().account) {
                    liveToast().value = Res.getString2(R.string.can_not_add_self_as_friend)
                    loading.value = true
                } else {
                    message.value = account
                }
            }
            3 -> {
                val coins = result.coinList.orEmpty()
                when (coins.size) {
                    // An address with no coins restarts scanning without a message.
                    0 -> loading.value = true
                    // With one coin there is nothing to choose, so it is picked at once.
                    1 -> coinPicked.value = coins[0]
                    else -> coinList.value = coins
                }
            }
            else -> {
                liveToast().value = Res.getString2(R.string.scan_friend_to_transfer_no_match)
                loading.value = true
            }
        }
    }

    fun sendMessage(account: String): ActionLive<SingleFriendInfo> =
            friendRepo.sendFriendInfo(account, null).observe { info ->
                // the card does not carry its account
                info.accountId = account
                friendSelected.value = info
            }.observeError {
                // On failure no friend is selected and the scanner runs again.
                toast(it)
                loading.value = true
            }
}
