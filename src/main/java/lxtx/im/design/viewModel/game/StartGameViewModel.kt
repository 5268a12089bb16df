/*
 * Drives the screen where a group game is set up and sent. The screen's inputs (coins, stake,
 * player count, round time, red packet amount, fee) live in Live holders. init registers observers
 * first, so that later value changes recompute the fee and the send-button state. Then the repo's
 * default config arrives. It fills the time and coin lists, the fee settings and the player range,
 * and restores the last used choices from SpUser. inputAmount validates the form and signals
 * confirmation. sendGame then posts the settings using the ids, time and bankerExist gathered
 * earlier, saves the choices for next time and maps payment errors to the pay-flow Live values.
 */
package lxtx.im.design.viewModel.game

import android.text.SpannableStringBuilder
import lib.chat.ext.orZero
import lib.chat.ext.showError
import lib.chat.model.Time
import lib.chat.text.SpannableUtil
import app.live.ActionLive
import app.live.Live
import lxtx.im.app.R
import lxtx.im.message.ChatMessageFactory
import app.im.db.Db
import lxtx.im.design.repo.game.StartGameRepo
import lxtx.im.design.viewModel.BasePayViewModel
import lxtx.im.extensions.formatAmount
import lxtx.im.facade.GameAuthorizedPrefs
import lxtx.im.facade.SpUser
import lxtx.im.model.Game
import lxtx.im.model.User
import lxtx.im.model.game.GameDefaultConfig
import lxtx.im.model.game.GroupWaitingGame
import lxtx.im.model.game.PlayerRange
import lxtx.im.model.wallet.CoinFee
import lxtx.im.model.wallet.RedPacket
import wallet.export.model.WalletCoins
import app.im.util.ArithUtil
import app.im.util.ChatListUtil
import app.im.util.GameUtil
import vector.ext.isEmptyOrNull
import vector.ext.isNotEmptyOrNull
import vector.util.Res
import java.math.BigDecimal
import app.live.onError

class StartGameViewModel : BasePayViewModel() {

    /**
     * Round length used when nothing valid is saved. It is the same unit as time; interval list
     * entries are compared against it after multiplying by 1000.
     */
    private val defaultTime = 30

    private val repo = StartGameRepo()
    private val liveGameCoinType = Live<String>()
    private val liveAntesAmount = Live<String>()
    private val livePeople = Live<String>()
    private val liveTime = Live<String>()
    private val liveRedPackCoinType = Live<String>()
    private val liveRedPackAmount = Live<String>()
    private val liveFee = Live<String>()
    private val liveTitle = Live<String>()
    private val liveTimeSelect = Live<Int>()
    private val liveTimeList = Live<List<Int>>()
    private val liveGameAssetList = Live<List<WalletCoins>>()
    private val liveBalanceFreeze = Live<String>()
    private val liveBalanceRedPacket = Live<String>()
    private val liveGroupNum = Live<String>()
    private val liveFeeType = Live<Int>()
    private val liveFeeAmount = Live<String>()
    private val livePayPee = Live<String>()
    private val confirmLive = Live<Boolean>()
    private val sendLive = Live<Boolean>()
    private val liveGetFeeInfo = Live<String>()
    /**
     * Set by doPay and read by sendGame, both for the no-password flag and for updating the
     * free-pay setup time.
     */
    private var payWithoutPsw = false
    /**
     * Set by setGameData or onChooseAsset type 1; sendGame sends "" when it is null.
     */
    var gameCoinId: String? = null
    private var gameCoinName: String? = null
    private var gameCoinIcon: String? = null
    /**
     * Set by setRedPacketData or onChooseAsset type 2; sendGame sends "" when it is null.
     */
    var redPacketCoinId: String? = null
    /**
     * sendGame sends it as a string and saves it as the red packet coin's gameTime, which restores
     * it on the next config load.
     */
    var time: Int = defaultTime
    /**
     * Comes from the config; inputAmount skips the player-count bounds check while it is null.
     */
    var playerRange: PlayerRange? = null

    fun getRepo(): StartGameRepo {
        return repo
    }

    fun getLiveGameCoinType(): Live<String> {
        return liveGameCoinType
    }

    fun getLiveAntesAmount(): Live<String> {
        return liveAntesAmount
    }

    fun getLivePeople(): Live<String> {
        return livePeople
    }

    fun getLiveTime(): Live<String> {
        return liveTime
    }

    fun getLiveRedPackCoinType(): Live<String> {
        return liveRedPackCoinType
    }

    fun getLiveRedPackAmount(): Live<String> {
        return liveRedPackAmount
    }

    fun getLiveFee(): Live<String> {
        return liveFee
    }

    fun getLiveTitle(): Live<String> {
        return liveTitle
    }

    fun getLiveTimeSelect(): Live<Int> {
        return liveTimeSelect
    }

    fun getLiveTimeList(): Live<List<Int>> {
        return liveTimeList
    }

    fun getLiveGameAssetList(): Live<List<WalletCoins>> {
        return liveGameAssetList
    }

    fun getLiveBalanceFreeze(): Live<String> {
        return liveBalanceFreeze
    }

    fun getLiveBalanceRedPacket(): Live<String> {
        return liveBalanceRedPacket
    }

    fun getConfirmLive(): Live<Boolean> {
        return confirmLive
    }

    fun getSendLive(): Live<Boolean> {
        return sendLive
    }

    fun getLiveGetFeeInfo(): Live<String> {
        return liveGetFeeInfo
    }

    private val liveWaiting = Live<String>()

    private val liveStartGame = Live<Boolean>()

    private val liveBankerExist = Live<Int>()

    /**
     * Copied from the config's mode. The value 1 selects stake × players in freezeAmount and
     * banker = 1 in sendGame for game type 1.
     */
    var bankerExist: Int = 0

    var rule: String? = null

    fun getLiveWaiting(): Live<String> {
        return liveWaiting
    }

    fun getLiveStartGame(): Live<Boolean> {
        return liveStartGame
    }

    fun getLiveBankerExist(): Live<Int> {
        return liveBankerExist
    }

    /**
     * binDataStatus and setBtnStatus must run before gameDefaultConfigLive, so the values posted
     * while the config is applied already trigger fee and button updates.
     */
    override fun init() {
        super.init()
        binDataStatus()
        setBtnStatus()
        gameDefaultConfigLive()
    }

    /**
     * Keeps the red packet amount at no less than 10% of the player count. For example, people
     * "20" gives least "2": an amount of "1.5" is raised to "2", while "3" is left alone. An empty
     * player count resets the amount to "0". A change of fee type or amount recomputes the fee.
     */
    private fun binDataStatus() {
        livePeople.observe {
            if (it.isEmptyOrNull()) {
                liveRedPackAmount.postValue("0")
            } else {
                val least = ArithUtil.multiplyPlain(it, "0.1")
                // A compare result of -1 means the first value is smaller; a missing amount counts
                // as "0".
                if (ArithUtil.compare(liveRedPackAmount.value ?: "0", least) == -1) {
                    liveRedPackAmount.postValue(least)
                }
            }
        }
        liveFeeType.observe {
            getFeeValue(liveRedPackAmount.value ?: "0")
        }
        liveRedPackAmount.observe {
            // Empty input becomes "0" so calculateFee always gets a number; other input is passed
            // through formatAmount first.
            val amount = if (it.isEmptyOrNull()) "0" else it.formatAmount()
            getFeeValue(amount)
        }
    }

    /**
     * Combines the fee type and fee amount, from the config or getFee, with the given amount
     * through ArithUtil.calculateFee. The callback posts the result to livePayPee and rebuilds the
     * fee label. A missing type falls back to 0 and a missing fee amount to "0".
     */
    private fun getFeeValue(amount: String) {
        ArithUtil.calculateFee(liveFeeType.value.orZero(), liveFeeAmount.value ?: "0", amount) {
            livePayPee.postValue(it)
            feeText()
        }
    }

    /**
     * The label is posted, while the selection is set directly and time is reset in step with it.
     */
    private fun setDefaultTime() {
        val timeFormat = Res.getString2(R.string.chat_game_format_second)
        val timeStr = String.format(timeFormat, defaultTime)
        liveTime.postValue(timeStr)
        time = defaultTime
        liveTimeSelect.value = time
    }

    /**
     * Restores the last used stake, people and red packet amount from the saved game coin; the
     * saved red packet coin's amount, if present, is posted afterwards. A saved time is used only
     * if time × 1000 is in timeList. For example, a saved 60 needs 60000 in the interval list;
     * otherwise the round length falls back to 30.
     */
    private fun setDefaultData(timeList: List<Int>?) {
        val coin = SpUser.getGameCoin()
        if (coin != null) {
            liveAntesAmount.postValue(coin.frozenAmount)
            livePeople.postValue(coin.people)
            if (coin.redPackAmount.isNotEmptyOrNull()) {
                liveRedPackAmount.postValue(coin.redPackAmount)
            }
        }
        val redPacketCoin = SpUser.redPacketCoin
        if (redPacketCoin != null) {
            val time = redPacketCoin.gameTime.orZero()
            if (time > 0 && timeList != null) {
                val s = time * 1000
                if (timeList.contains(s)) {
                    val gameTime = GameUtil.calTime(s)
                    liveTime.postValue(gameTime)
                    this.time = time
                    liveTimeSelect.value = this.time
                } else {
                    setDefaultTime()
                }
            }
            if (redPacketCoin.redPackAmount.isNotEmptyOrNull()) {
                liveRedPackAmount.postValue(redPacketCoin.redPackAmount)
            }
        }
        // Falls back to the default when no time label has been set, for example when nothing was
        // saved or timeList was null.
        if (liveTime.value == null) {
            setDefaultTime()
        }
    }

    /**
     * The balance label changes only when leftAmount is present. The coin name and id are always
     * overwritten, so a null coin clears redPacketCoinId.
     */
    private fun setRedPacketData(coin: WalletCoins?) {
        if (coin?.leftAmount.isNotEmptyOrNull()) {
            val text = Res.getString2(R.string.chat_game_balance)
            liveBalanceRedPacket.value = String.format(text, coin?.leftAmount)
        }

        liveRedPackCoinType.postValue(coin?.coinName)
        redPacketCoinId = coin?.coinId

    }

    /**
     * Same pattern as setRedPacketData for the game coin. gameCoinName is set here only by
     * onChooseAsset.
     */
    private fun setGameData(coin: WalletCoins?) {

        liveGameCoinType.postValue(coin?.coinName)
        gameCoinId = coin?.coinId
        gameCoinIcon = coin?.icoUrl
        if (coin?.leftAmount.isNotEmptyOrNull()) {
            val text = Res.getString2(R.string.chat_game_balance)
            liveBalanceFreeze.value = String.format(text, coin?.leftAmount)
        }
    }

    /**
     * Highlights redText inside freezeText in the red text color.
     */
    fun setSpannableTextColor(): SpannableStringBuilder {
        val freezeText = Res.getString2(R.string.game_freeze_text)
        val redText = Res.getString2(R.string.game_freeze_red_text)
        return SpannableStringBuilder(SpannableUtil.highlight(freezeText, redText, Res.getColor(R.color.text_f4413a)))

    }

    /**
     * The highlighted part is the fee value directly followed by the coin name, matching the text
     * built by feeText.
     */
    fun setFeeSpannableTextColor(): SpannableStringBuilder {
        val feeFormat = Res.getString2(R.string.wallet_transfer_pay_fee)
        val text = String.format(feeFormat, livePayPee.value + liveRedPackCoinType.value)
        return SpannableStringBuilder(SpannableUtil.highlight(text, livePayPee.value + liveRedPackCoinType.value, Res.getColor(R.color.text_f4413a)))
    }

    /**
     * Type 1 picks the game coin and type 2 the red packet coin; any other type does nothing. Each
     * choice is saved to SpUser so the next config load restores it. Type 2 also publishes the
     * coin id on liveGetFeeInfo.
     */
    fun onChooseAsset(walletCoin: WalletCoins, type: Int) {
        when (type) {
            1 -> {
                liveGameCoinType.postValue(walletCoin.coinName)
                gameCoinId = walletCoin.coinId
                gameCoinName = walletCoin.coinName
                gameCoinIcon = walletCoin.icoUrl
                val text = Res.getString2(R.string.chat_game_balance)
                val available = text.format(walletCoin.leftAmount)
                liveBalanceFreeze.value = available
                SpUser.saveGameCoin(walletCoin)
            }
            2 -> {
                liveRedPackCoinType.postValue(walletCoin.coinName)
                redPacketCoinId = walletCoin.coinId
                liveGetFeeInfo.value = walletCoin.coinId
                val text = Res.getString2(R.string.chat_game_balance)
                val available = text.format(walletCoin.leftAmount)
                liveBalanceRedPacket.value = available
                SpUser.saveRedPacketCoin(walletCoin)
            }
        }
    }

    /**
     * A successful result posts the fee amount and type; the liveFeeType observer in binDataStatus
     * then recomputes the fee. The Live is returned so the caller can observe it too.
     */
    fun getFee(coinId: String, type: Int): ActionLive<CoinFee> {
        val feeLive = repo.getCoinFee(coinId, type)
        feeLive.observe {
            liveFeeAmount.postValue(it.feeInner)
            liveFeeType.postValue(it.type)
        }.onError {
            showError(it)
        }
        return feeLive
    }

    /**
     * Formats the size into the total-people text and returns the shared holder.
     */
    fun groupSizeLive(size: String): Live<String> {
        val text = Res.getString2(R.string.people_in_total)
        liveGroupNum.postValue(String.format(text, size))

        return liveGroupNum
    }

    private fun feeText() {
        val moneyTransfer = Res.getString2(R.string.wallet_transfer_pay_fee)
        liveFee.postValue(String.format(moneyTransfer, livePayPee.value + liveRedPackCoinType.value))
    }

    /**
     * Game type 2 uses calculateFreezeBlackJack. Other types freeze stake × players in banker mode
     * (10 × 5 = 50), or just the stake otherwise (10).
     */
    private fun freezeAmount(gameType: Int): String {
        val freezeAmount: String
        // For game type 2 the freeze is stake × players × 4, e.g. 10 × 5 × 4 = 200.
        if (gameType.toString() == "2") {
            freezeAmount = calculateFreezeBlackJack()
        } else {
            if (bankerExist == 1) {
                freezeAmount = calculateFreeze()
            } else {
                freezeAmount = liveAntesAmount.value ?: "0"
            }
        }
        return freezeAmount
    }

    /**
     * A missing stake or player count counts as "0", which makes the freeze "0".
     */
    private fun calculateFreezeBlackJack(): String {
        val unitAmount = liveAntesAmount.value ?: "0"
        val maxPeoplePerGroup = livePeople.value ?: "0"
        val maxAmount = ArithUtil.multiplyPlain(unitAmount, maxPeoplePerGroup)
        val freezeType = ArithUtil.multiplyPlain(maxAmount, 4.toString())
        return freezeType
    }

    private fun calculateFreeze(): String {
        val unitAmount = liveAntesAmount.value ?: "0"
        val maxPeoplePerGroup = livePeople.value ?: "0"
        val freezeType = ArithUtil.multiplyPlain(unitAmount, maxPeoplePerGroup)
        return freezeType
    }

    /**
     * Returns the freeze amount and game coin name separated by a tab, for display.
     */
    fun freezeData(gameType: Int): String {

        return freezeAmount(gameType) + "\t" + liveGameCoinType.value
    }

    /**
     * Returns the red packet amount, with "0" when missing, and its coin name separated by a tab.
     */
    fun redPackAmountData(): String {
        return (liveRedPackAmount.value ?: "0") + "\t" + liveRedPackCoinType.value
    }

    /**
     * Always formats a zero fee in the red packet coin, not the computed livePayPee.
     */
    fun feeData(): String {
        val str = Res.getString2(R.string.wallet_transfer_pay_fee).format("0" + "\t" + liveRedPackCoinType.value)
        return str
    }

    /**
     * Only records the choice; sendGame reads it later.
     */
    fun doPay(payWithoutPsw: Boolean) {
        this.payWithoutPsw = payWithoutPsw
    }

    /**
     * A blank title falls back to the notification text. For game type 1, banker mode sends banker
     * 1 with the user's name as fromId, and non-banker mode sends banker 0 with a null fromId.
     * Other game types send a null banker with the user's name.
     */
    fun sendGame(payPassword: String, groupId: String, gameIcon: String, gameType: Int, groupName: String): ActionLive<RedPacket> {
        val title = if (liveTitle.value?.trim().isNotEmptyOrNull()) {
            liveTitle.value
        } else {
            Res.getString2(R.string.message_notification_text)
        }

        var banker: Int? = null
        val fromId: String?
        if (gameType.toString() == "1") {
            if (bankerExist == 1) {
                banker = 1
                fromId = User.get().name
            } else {
                banker = 0
                fromId = null
            }
        } else {
            fromId = User.get().name
        }
        // The request is flagged as password-free only when free pay was chosen and no password
        // was typed. A typed password always takes the normal path.
        val payWithoutPassword = payWithoutPsw && payPassword.isEmptyOrNull()
        return repo.sendGameSettings(livePeople.value ?: "0", payPassword, liveRedPackAmount.value ?: "0", redPacketCoinId ?: "", gameCoinId
                ?: "", liveAntesAmount.value ?: "0", time.toString(), groupId, title ?: Res.getString2(R.string.message_notification_text), livePayPee.value ?: "0", gameType, banker, fromId, payWithoutPassword)
                .observe {
                    val coin = SpUser.getGameCoin() ?: WalletCoins()
                    coin.frozenAmount = liveAntesAmount.value ?: ""
                    coin.people = livePeople.value ?: ""
                    SpUser.saveGameCoin(coin)

                    val redCoin = SpUser.redPacketCoin ?: WalletCoins()
                    redCoin.gameTime = time
                    redCoin.redPackAmount = liveRedPackAmount.value ?: ""
                    SpUser.saveRedPacketCoin(redCoin)

                    // The free-pay setup time is recorded only once, while it is still 0, for as
                    // long as free pay is used. Paying with a password resets it to 0.
                    when {
                        payWithoutPsw && GameAuthorizedPrefs.freePaySetupTime == 0L -> {
                            GameAuthorizedPrefs.saveFreePaySetupTime(Time.serviceTime)
                        }
                        !payWithoutPsw -> GameAuthorizedPrefs.saveFreePaySetupTime(0L)
                    }

                    // For a type 1 result with a positive taskIndex, a GroupWaitingGame holding
                    // the task id and queue index is stored through Db.execute.
                    if (it.type == 1 && it.taskIndex > 0) {
                        Db.execute { _ ->
                            val group = GroupWaitingGame().apply {
                                this.imGroupId = groupId
                                this.taskId = it.taskId
                                this.queueIndex = it.taskIndex
                                this.type = it.type
                                this.gameIcon = gameIcon
                            }
                            insertWaitingGame(group)
                        }
                    }
                    // After sending, a game-start message is built and the group's chat list entry
                    // is updated with it.
                    val message = ChatMessageFactory.createGameStartMessage(groupId, groupName)
                    ChatListUtil.updateGroupChatList(groupId, message, false, 0, true, false)
                }
                .onError {
                    // Error codes choose the payment follow-up: 200001 asks to set a password,
                    // 200004 asks to retry it, and 500001 shows the server message. Any other code
                    // goes to showError.
                    when (it.code) {
                        "200001" -> {
                            liveSetPayPassword.postValue(true)
                        }
                        "200004" -> {
                            liveRetryPassword.value = true
                        }
                        "500001" -> {
                            livePayError.value = it.message
                        }
                        else -> {
                            showError(it)
                        }
                    }
                }
    }

    /**
     * Checks run in order, and the first failure shows a toast and returns; passing them all posts
     * confirmLive. The stake, when set, must be above 0. The player count must lie within the
     * inclusive min–max range: with a range of 2–10, "11" fails. The red packet amount must be at
     * least people × 0.1: with 30 people the minimum is 3, so 2 fails.
     */
    fun inputAmount() {
        val people = livePeople.value
        val redPackAmount = liveRedPackAmount.value
        val skr = ArithUtil.multiplyPlain(livePeople.value ?: "0", "0.1")
        val antesStr = liveAntesAmount.value
        if (antesStr != null) {
            if (ArithUtil.compare(antesStr, "0") != 1) {
                toast.show(Res.getString2(R.string.game_least_antes))
                return
            }
        }
        if (people != null && playerRange != null && (ArithUtil.compare(people, playerRange?.minNum.toString()) == -1 || ArithUtil.compare(people, playerRange?.maxNum.toString()) == 1)) {
            val msg = Res.getString2(R.string.game_number_of_limit).format(playerRange?.minNum, playerRange?.maxNum)
            toast.show(msg)
            return
        }
        if (redPackAmount != null && ArithUtil.compare(skr, redPackAmount) == 1) {
            val str = Res.getString2(R.string.game_least).format(skr + liveRedPackCoinType.value)
            toast.show(str)
            return
        }
        confirmLive.postValue(true)
    }

    /**
     * Sending is enabled only when stake, people and red packet amount are all non-empty. Each
     * observer combines its new value with the current values of the other two.
     */
    private fun setBtnStatus() {
        liveAntesAmount.observe {
            sendLive.postValue(it.isNotEmptyOrNull() && livePeople.value.isNotEmptyOrNull() && liveRedPackAmount.value.isNotEmptyOrNull())
        }
        livePeople.observe {
            sendLive.postValue(it.isNotEmptyOrNull() && liveAntesAmount.value.isNotEmptyOrNull() && liveRedPackAmount.value.isNotEmptyOrNull())
        }
        liveRedPackAmount.observe {
            sendLive.postValue(it.isNotEmptyOrNull() && livePeople.value.isNotEmptyOrNull() && liveAntesAmount.value.isNotEmptyOrNull())
        }
    }

    /**
     * Adds the red packet amount and the computed fee, for example "5" + "0.1" = "5.1".
     */
    fun calculatePayRedPacketAmount(): String {
        var pay = BigDecimal(liveRedPackAmount.value)
        var fee = BigDecimal(livePayPee.value)

        return pay.add(fee).toString()

    }

    /**
     * The order matters. The saved time is applied first without checking the interval list, then
     * setDefaultData checks it against the list and may reset it. The saved people and stake are
     * copied into the config's game coin before setGameData. bankerExist and rule are set last.
     */
    private fun gameDefaultConfigLive(): Live<GameDefaultConfig> {
        val configLive = repo.gameConfigLive
        configLive.observe {
            liveTimeList.value = it.interval
            liveGameAssetList.value = it.gameCoinList
            liveFeeAmount.postValue(it.redpacketCoin?.feeInner)
            liveFeeType.postValue(it.redpacketCoin?.type)
            playerRange = it.player
            val coin = SpUser.redPacketCoin
            if (coin != null) {
                it.redpacketCoin?.gameTime = coin.gameTime

                if (coin.gameTime > 0) {
                    val gameTime = GameUtil.calTime(coin.gameTime * 1000)
                    liveTime.postValue(gameTime)
                    time = coin.gameTime
                    liveTimeSelect.value = time
                }
            }
            setDefaultData(it.interval)
            // 设置红包数据
            setRedPacketData(it.redpacketCoin)

            // Despite its name, user holds the saved game coin.
            val user = SpUser.getGameCoin()
            if (user != null) {
                it.gameCoin?.people = user.people
                it.gameCoin?.frozenAmount = user.frozenAmount
            }
            // 设置游戏币数据
            setGameData(it.gameCoin)

            feeText()
            rule = it.gameRuleUrl
            bankerExist = it.mode
            liveBankerExist.postValue(it.mode)
        }
        return configLive
    }

    /**
     * Errors go to showError; the caller observes the returned Live for the result.
     */
    fun requestGameDefaultConfig(groupId: String, gameType: String): ActionLive<GameDefaultConfig> {
        return repo.getGameDefaultConfig(groupId, gameType).onError {
            showError(it)
        }
    }

    /**
     * When leaves is 0, liveStartGame is posted; otherwise the waiting text shows the remaining
     * count.
     */
    fun getWaitingFor(groupId: String): ActionLive<Game> {
        return repo.getWaitingGameNum(groupId).observe {
            if (it.leaves == 0) {

                liveStartGame.postValue(true)
            } else {
                liveWaiting.postValue(String.format(Res.getString2(R.string.game_waiting_for), it.leaves))
            }
        }.onError {
            showError(it)
        }
    }
}
