/*
 * Keeps the red packet being written and prices it. The coin comes from the default-coin request
 * or the coin dialog, with its fee rule in coinFee. Any change to the amount, count or lucky
 * switch recomputes the fee and total through calculateFee. Sending happens in two steps:
 * sendRedPacket() checks whether the user has a pay password and asks for it, and
 * sendRedPacket(payPassword) sends the request with the type, count and amounts derived here. The
 * default coin's id and icon are found by name in the asset list, whichever of the two requests
 * answers first.
 */
package lxtx.im.design.viewModel.wallet

import app.im.util.ArithUtil
import app.live.ActionLive
import app.live.Live
import lib.chat.ext.orZero
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseViewModel
import lxtx.im.design.repo.wallet.SendRedPacketRepo
import lxtx.im.facade.SpUser
import lxtx.im.model.Game
import lxtx.im.model.wallet.CoinFee
import lxtx.im.model.wallet.SendResult
import wallet.export.model.WalletCoins

/**
 * Send red packet view model: coin, game, amount, count and fee of the packet being written.
 */
class SendRedPacketViewModel : BaseViewModel() {

    private val repo = SendRedPacketRepo()

    /**
     * Set through bind; it decides the packet type, the count and whether the amount is per share.
     */
    var isGroup = false
    /**
     * The receiving user or group, passed unchanged to the send request.
     */
    var acceptId = ""

    /**
     * Coin the packet is paid in; set together by the coin dialog's handler.
     */
    val coinNameData = Live<String>()
    val coinSymbolData = Live<String>()
    /**
     * Empty until a coin is matched or picked. Once it is set, a late default coin no longer
     * overwrites it.
     */
    var coinId = ""
    var coinIcon = ""

    /**
     * Game of a group game packet; an empty id sends a plain packet.
     */
    val gameNameData = Live<String>()
    /**
     * An empty id is sent as null, which makes a plain packet.
     */
    val gameIdData = Live<String>()

    val amountLive = Live<String>()
    val numLive = Live<String>()
    val remarkLive = Live<String>()

    /**
     * Group packets only: true splits the amount at random (lucky), false gives each the amount.
     */
    val luckyLive = Live<Boolean>()

    /**
     * Fee the send charges, and the amount plus fee, both in the packet's coin.
     */
    val feeLive = Live<String>()
    val totalLive = Live<String>()

    /**
     * Set when the packet is ready to send and the pay password must be asked; the value is the
     * total to pay.
     */
    val livePayPassword = Live<String>()

    /**
     * Set when the user has no pay password yet.
     */
    val liveNoPayPassword = Live<Boolean>()

    val liveAssets = repo.liveAsset
    val liveGames = repo.liveGame
    val liveSend = repo.liveSend

    private var coinFee: CoinFee? = null

    override fun init() {
        super.init()
        // Lucky is the default, so a group packet splits its amount unless the user switches it
        // off. The value is set before the observers below are attached.
        luckyLive.value = true
        amountLive.observe { calculateFee() }
        numLive.observe { calculateFee() }
        luckyLive.observe { calculateFee() }
        // The default coin comes by name; its id and icon are taken from the asset list.
        liveAssets.observe { coins -> matchDefaultCoin(coins) }
    }

    private fun matchDefaultCoin(coins: List<WalletCoins>) {
        if (coinId.isNotEmpty()) return
        // Matching needs the default coin's name, so it does nothing before loadDefaultCoin has
        // answered.
        val coin = coins.firstOrNull { it.coinName == coinNameData.value } ?: return
        coinId = coin.coinId
        coinIcon = coin.icoUrl
    }

    fun bind(isGroup: Boolean, acceptId: String) {
        this.isGroup = isGroup
        this.acceptId = acceptId
    }

    /**
     * The user's default coin and its fee; the coin fields are filled from it.
     */
    fun loadDefaultCoin(): ActionLive<CoinFee> = repo.getDefaultCoin().apply {
        observe { fee ->
            // a coin picked meanwhile wins over the default
            if (coinId.isNotEmpty()) return@observe
            // The fee rule is stored before the name, so calculateFee, which runs last, uses the
            // new rule.
            coinFee = fee
            coinNameData.value = fee.coinName
            // The default answer only gives a name, so the symbol shows the name too.
            coinSymbolData.value = fee.coinName
            // The assets may have arrived first; matching again here fills the id and icon in that
            // case.
            liveAssets.value?.let { matchDefaultCoin(it) }
            calculateFee()
        }
        observeError { toast(it) }
    }

    fun loadAssets(): ActionLive<List<WalletCoins>> = repo.getAssetList().apply {
        observeError { toast(it) }
    }

    fun loadGames(): ActionLive<List<Game>> = repo.getGameList().apply {
        observeError { toast(it) }
    }

    /**
     * Fee of the coin just chosen in the coin dialog.
     */
    fun loadCoinFee(coinId: String): ActionLive<CoinFee> = repo.getCoinFee(coinId).apply {
        // A coin picked in the dialog always replaces the fee rule, unlike the default coin.
        observe { fee ->
            coinFee = fee
            calculateFee()
        }
        observeError { toast(it) }
    }

    /**
     * The amount the sender pays before the fee: for a fixed group packet, each share times the
     * count; otherwise the amount entered.
     */
    fun packetAmount(): String {
        // An empty or unreadable amount counts as "0", and the same holds for the count.
        val amount = amountLive.value?.takeIf { it.toBigDecimalOrNull() != null } ?: "0"
        val num = numLive.value?.takeIf { it.toIntOrNull() != null } ?: "0"
        // For example, a fixed group packet with share "2" and count "5" passes both to
        // ArithUtil.multiply, while a lucky or one-to-one packet returns "2" as typed. An
        // unreadable count makes the product use "0".
        return if (isFixedGroupPacket()) ArithUtil.multiply(amount, num) else amount
    }

    /**
     * A lucky value that is not yet set counts as lucky, not fixed.
     */
    private fun isFixedGroupPacket() = isGroup && luckyLive.value == false

    /**
     * 0 one-to-one, 1 group lucky, 2 group fixed; the detail screen reads the same codes.
     */
    private fun packetType(): Int = when {
        // Not being a group wins over the lucky switch. A group with lucky true or unset is type
        // 1.
        !isGroup -> 0
        luckyLive.value == false -> 2
        else -> 1
    }

    /**
     * A one-to-one packet is always 1. A group with an empty or unreadable count sends 0.
     */
    private fun packetNum(): Int = if (isGroup) numLive.value?.toIntOrNull().orZero() else 1

    private fun calculateFee() {
        val fee = coinFee
        val amount = packetAmount()
        // Before any fee rule is known, the fee shows as "0" and the total is the bare amount.
        if (fee == null) {
            feeLive.value = "0"
            totalLive.value = amount
            return
        }
        // The fee rule's type and feeInner go to ArithUtil.calculateFee with the amount, and an
        // empty feeInner counts as "0". The fee and the total are set inside the callback, so both
        // change together.
        ArithUtil.calculateFee(fee.type, fee.feeInner.ifEmpty { "0" }, amount) {
            feeLive.value = it
            totalLive.value = ArithUtil.add(amount, it)
        }
    }

    /**
     * Called once the user confirmed the payment: asks for the pay password, or for setting one
     * first.
     */
    fun sendRedPacket() {
        // A missing stored user counts as having no pay password.
        if (SpUser.instance.user?.payPasswordExist ?: false) {
            // The total shown to the user is what the password dialog displays. If no total has
            // been computed yet, the bare packet amount is used.
            livePayPassword.value = totalLive.value ?: packetAmount()
        } else {
            liveNoPayPassword.value = true
        }
    }

    fun sendRedPacket(payPassword: String): ActionLive<SendResult> {
        // average carries the per-share amount only for a fixed group packet; every other type
        // sends null.
        val average = if (isFixedGroupPacket()) amountLive.value else null
        val gameId = gameIdData.value?.takeIf { it.isNotEmpty() }
        // The amount sent is packetAmount, so a fixed group packet sends share times count. A fee
        // that was never computed is sent as "0".
        return repo.sendRedPacket(packetNum(), payPassword, packetAmount(), coinId, acceptId,
                remarkLive.value.orEmpty(), packetType(), average, feeLive.value ?: "0", gameId).apply {
            observeError { toast(it) }
        }
    }
}
