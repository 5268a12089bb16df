/*
 * Turns scanned QR content into UI events for the screen. scan first parses the content as JSON
 * into a CodeInfo, or treats the raw text as the scan type if parsing fails. Type "0" is published
 * straight to liveGroupQRCode; every other type is sent to ScanRepo. The repo's scanLive results
 * are handled by the observer set up in init, which must run before any scan. That observer reads
 * codeInfo and isPressRecognition as they were left by the most recent scan call.
 */
package lxtx.im.design.viewModel.contacts

import android.content.Intent
import android.net.Uri
import lib.chat.Bus
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseViewModel
import app.live.ActionLive
import app.live.Live
import app.build.Logger
import lxtx.im.app.R
import lxtx.im.design.repo.contacts.ScanRepo
import lxtx.im.model.ScanResult
import lxtx.im.model.User
import lxtx.im.model.wallet.CodeInfo
import wallet.export.model.WalletCoins
import app.im.util.MessageUtil
import vector.util.Res

class ScanViewModel : BaseViewModel() {

    private val repo = ScanRepo()

    val scanLive = repo.scanLive
    val loginPCLive = repo.loginPCLive

    val liveAddFriend = Live<String>()
    val livePCLogin = Live<Pair<Int, String>>()
    val liveNoMatch = Live<String>()
    val livePay = Live<ScanResult>()
    val liveWallet = Live<WalletCoins>()
    val liveCoinList = Live<List<WalletCoins>>()
    val liveGroupQRCode = Live<Pair<String, String>>()
    val liveFinish = Live<Boolean>()

    private var codeInfo: CodeInfo? = null
    private var isPressRecognition = false

    private val number2: Regex by lazy { Regex("\\d") }

    override fun init() {
        super.init()
        scanLive.observe {
            when (it.type) {
                1 -> {
                    // Scanning your own account shows a toast, and the add-friend event is not
                    // emitted.
                    if (it.friendAccount == User.get().account) {
                        liveToast().postValue(Res.getString2(R.string.can_not_add_self_as_friend))
                        return@observe
                    }
                    liveAddFriend.value = it.friendAccount
                }
                2 -> {
                    val type = it.systemType
                    val qrCode = it.systemQrCode.orEmpty()
                    livePCLogin.value = type to qrCode
                    // The screen is told the type and QR code first, then the repo login request
                    // is sent; errors from it are shown as toasts.
                    repo.loginPC(it.systemQrCode.orEmpty())
                        .observeError {
                            toast(it)
                        }
                }
                3 -> {
                    // The flag from the last scan call decides the target. One coin goes to
                    // liveWallet and several go to liveCoinList; otherwise the list goes out on
                    // the bus with id 133.
                    if (isPressRecognition) {
                        val list = it.coinList
                        if (list != null) {
                            if (list.size == 1) {
                                liveWallet.value = list[0]
                            } else {
                                liveCoinList.value = list
                            }
                        }
                    } else {
                        Bus.bus.send(133, it.coinList)
                    }
                }
                4 -> {
                    // The receipt fields come from the codeInfo stored by the latest scan, so they
                    // are null if that scan produced none.
                    it.receiptAmount = codeInfo?.receiptAmount
                    it.receiptId = codeInfo?.receiptId
                    it.receiptCoinId = codeInfo?.coinId
                    livePay.value = it
                }
                else -> {}
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode -1 is Activity.RESULT_OK.
        if (requestCode == 1011 && resultCode == -1) {
            liveFinish.value = true
        }
    }

    // Returns plain content as is; for http(s) links returns the "pay" query parameter
    fun extractPayCode(content: String): String {
        val urlCor = if (!content.lowercase().startsWith("http://") && !content.lowercase()
                .startsWith("https://")
        ) {
            return content
        } else {
            Uri.parse(content)
        }
        return urlCor?.getQueryParameter("pay") ?: ""
    }

    fun scan(content: String, isPressRecognition: Boolean = false): ActionLive<ScanResult>? {
        this.isPressRecognition = isPressRecognition
        try {
            // If parsing fails, the raw content itself becomes scanType, so plain text still
            // reaches the repo.
            codeInfo = MessageUtil.gson.fromJson(content, CodeInfo::class.java)
        } catch (e: Exception) {
            Logger.error(e)
            codeInfo = CodeInfo()
            codeInfo?.scanType = content
        }
        return when (codeInfo?.scanType) {
            // Scan type "0" is handled locally as a group QR code
            "0" -> {
                codeInfo?.let {
                    liveGroupQRCode.value = it.groupId.orEmpty() to it.groupName.orEmpty()
                }
                // Group codes return null, so callers get no ActionLive to observe.
                null
            }
            else -> {
                repo.getScanResult(codeInfo).observeError {
                    // Error code "500003" sends the raw content to liveNoMatch instead of showing
                    // a toast.
                    if (it.code == "500003") {
                        liveNoMatch.value = content
                    } else {
                        toast(it)
                    }
                }
            }
        }
    }

    /**
     * Counts consecutive digit-containing results seen by isNumberCode.
     */
    private var count = 0

    // Returns true only for the first of two consecutive results containing a digit
    fun isNumberCode(scanResult: String): Boolean {
        // Example: "A1" moves count from 0 to 1 and returns true; "B2" then resets count to 0 and
        // returns false; "C3" returns true again. Any result without a digit resets count.
        if (number2.containsMatchIn(scanResult)) {
            if (count == 1) {
                count = 0
                return false
            }
            count++
        } else {
            if (count != 0) {
                count = 0
            }
            return false
        }
        return true
    }

}
