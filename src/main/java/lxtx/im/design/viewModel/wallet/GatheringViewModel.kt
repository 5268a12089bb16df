/*
 * Builds the text of the user's receipt QR code. The receipt info comes from the server, and the
 * coin list feeds the amount dialog. Each time the info, amount, coin or remark changes,
 * updateCode serialises a CodeInfo with gson into liveCodeText, and the screen redraws the QR
 * through createQr. Nothing is emitted until the receipt info has arrived. The amount state is
 * only local and is cleared by clearAmount.
 */
package lxtx.im.design.viewModel.wallet

import android.graphics.Bitmap
import app.im.util.MessageUtil
import app.live.ActionLive
import app.live.Live
import app.net.ELive
import lib.chat.ui.viewModel.BaseViewModel
import lxtx.im.design.repo.wallet.GatheringRepo
import lxtx.im.design.repo.wallet.TransferRepo
import lxtx.im.model.wallet.CodeInfo
import lxtx.im.model.wallet.ReceiptInfo
import wallet.export.model.WalletCoins

/**
 * My receipt code: the receipt info (WalletApi.getReceiptInfo) written as the CodeInfo JSON that
 * the scanner reads back, with an optional amount, coin and remark set on SetAmountActivity.
 */
class GatheringViewModel : BaseViewModel() {

    private val repo = GatheringRepo()
    private val transferRepo = TransferRepo()

    val liveCoins = Live<List<WalletCoins>>()
    /** Text of the QR code; each value is drawn again. */
    val liveCodeText = Live<String>()
    /** The set amount with its coin, "" when none. */
    val liveAmountText = Live<String>()

    /**
     * The amount set on SetAmountActivity; an empty value means the code carries no amount.
     */
    private var amount = ""
    private var remarks = ""
    private var coin: WalletCoins? = null

    private var info: ReceiptInfo? = null

    /**
     * Keeps the latest info and redraws the code. This method does not call load on the returned
     * request.
     */
    fun loadInfo(): ActionLive<ReceiptInfo> = repo.getGatherInfo().also { live ->
        live.observe { info = it; updateCode() }
    }

    /**
     * Unlike loadInfo, this request is started here, and the coins are copied into liveCoins.
     */
    fun loadCoins(): ELive<List<WalletCoins>> = transferRepo.getAssetList().also { live ->
        live.observe { liveCoins.value = it }
        live.load()
    }

    fun setAmount(amount: String, coin: WalletCoins?, remarks: String) {
        this.amount = amount
        this.coin = coin
        this.remarks = remarks
        // For example, amount "10" with a coin named "X" gives "10 X". An amount without a coin
        // gives "10 " with a trailing space. An empty amount gives "", whatever the coin.
        liveAmountText.value = if (amount.isEmpty()) "" else amount + " " + coin?.coinName.orEmpty()
        updateCode()
    }

    fun clearAmount() = setAmount("", null, "")

    fun createQr(text: String): ELive<Bitmap> = transferRepo.createQr(text)

    private fun updateCode() {
        // The code cannot be written before the receipt info is known, so amount changes made
        // earlier are only stored here. They are applied when loadInfo delivers the info.
        val info = info ?: return
        val code = CodeInfo().apply {
            scanType = info.type
            receiptId = info.receiptId
            // A coin chosen with the amount wins over the receipt's own coin.
            coinId = coin?.coinId ?: info.coinId
            // The remark is written only together with an amount, so a remark without an amount is
            // dropped from the code.
            if (amount.isNotEmpty()) {
                receiptAmount = amount
                receiptRemarks = remarks
            }
        }
        liveCodeText.value = MessageUtil.gson.toJson(code)
    }
}
