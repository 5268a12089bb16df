/*
 * Drives the group-chat red packet game bar: it loads the current game and any queued game from
 * the local Db, posts every visible change through the LiveGame holder, and runs a one-second
 * countdown until the game expires. Joining is a chain of steps: group membership, per-type
 * authorization, pay password, free-pay query, then the pay dialog and the join request, with
 * redPacketId and freePay kept in fields between the steps. Push messages for start, result,
 * finish and queue changes update or replace the single current game, and clearGameState is the
 * shared exit that drops it and stops the timer. The game type strings "1", "2" and "3" pick the
 * matching LiveData or dialog throughout.
 */
package lxtx.im.design.viewModel.chat.chatPlugin.game

import android.app.Activity
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import eth.rx.applySchedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import lib.chat.ext.orZero
import lib.chat.model.Code
import lib.chat.model.Time
import lib.chat.sp.SpApp
import app.live.ActionLive
import app.live.Live
import app.live.execute
import lxtx.im.app.R
import app.im.db.Db
import lxtx.im.design.repo.game.StartGameRepo
import lxtx.im.design.ui.adapter.RedPacketSpanListener
import lxtx.im.design.viewModel.chat.basePlugin.BaseChatPluginImpl
import lxtx.im.design.viewModel.chat.chatPlugin.ErrorTips
import lxtx.im.design.viewModel.chat.chatPlugin.game.engine.GameEngine
import lxtx.im.design.viewModel.chat.chatPlugin.game.engine.GameEngineFactory
import lxtx.im.extensions.orFalse
import lxtx.im.facade.GameAuthorizedPrefs
import lxtx.im.facade.SpUser
import lxtx.im.model.ChatMessage
import lxtx.im.model.Game
import lxtx.im.model.PasswordSettingInfo
import lxtx.im.model.User
import lxtx.im.model.game.CowGameJoinRsp
import lxtx.im.model.game.GroupRedPacketGame
import lxtx.im.model.game.GroupWaitingGame
import lxtx.im.model.message.GameFinishMessage
import lxtx.im.model.message.GameQueueMessage
import lxtx.im.model.message.GameResultMessage
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import vector.analytics.ActivityLogger
import vector.fit.DensityConverter
import vector.util.Res

/**
 * State here is per chat screen: game is the current red packet game of imOppositeAccount and
 * waitingGame is the user's own queued request. checkGame reads both lazily, and the push handlers
 * replace them.
 */
class ChatGamePluginImpl : BaseChatPluginImpl(), GamePlugin {

    /**
     * Seconds per hour, used by calculateRemainTime to split remainSeconds.
     */
    private val hour = 60 * 60

    private val minute = 60

    /**
     * Age limit in milliseconds for the cached game list; tryStartGame compares it with
     * System.currentTimeMillis minus the first entry's timestamp.
     */
    private val maxCacheTime = 15000

    override fun liveGame() = gamePluginVm

    private val gamePluginVm = LiveGame()

    private var engine: GameEngine? = null

    /**
     * Free-pay choice from the last requestJoinGame, kept so the joinGameLive observer can write
     * it to the user once the join succeeds.
     */
    private var freePay = false

    /**
     * Red packet id captured when a pay dialog is posted; requestJoinGame sends this value, so a
     * pay dialog must have been shown first.
     */
    private var redPacketId = ""

    private var game: GroupRedPacketGame? = null

    private var waitingGame: GroupWaitingGame? = null

    private var gameTimer: Disposable? = null

    /**
     * Seconds left on the current game, decremented by the countdown timer.
     */
    private var remainSeconds: Long = 0

    private val startGameRepo = StartGameRepo()

    /**
     * Red packet ids already reported finished, checked in receiveGameStart so a late start for
     * one of them is ignored.
     */
    private val finishMap by lazy { ConcurrentHashMap<String, Boolean>() }

    override fun onStart() {
        // Only group chats register the result-click listener; the message format picks which
        // result screen to open, and unknown formats do nothing.
        if (isGroupChat) {
            adapter.setGameResultListener(object : RedPacketSpanListener<GameFinishMessage> {
                override fun onRedPacketClick(message: GameFinishMessage) {
                    when (message.format.toInt()) {
                        -20 -> gamePluginVm.liveJumpGameResult.postValue(message)
                        27 -> gamePluginVm.liveJumpBlackJackResult.postValue(
                            message
                        )
                        45 -> gamePluginVm.liveJumpMineSweeperResult.postValue(
                            message
                        )
                        else -> {
                        }
                    }
                }
            })

            // Shows the jump-to-result control while the game status is not yet known.
            if (!knownGameStatus) {
                gamePluginVm.liveGameLocate.postValue(View.VISIBLE)
            }
        }
    }


    /**
     * Event 16 expects a ChatMessage as the first extra and marks that game message as read; event
     * 17 re-renders the current game, restarting its countdown from the stored start time.
     */
    override fun onEvent(eventType: Int, vararg extra: Any) {
        when (eventType) {
            16 -> onSelfBankGameRead(extra[0] as ChatMessage)
            17 -> updateGameState(game)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        // 1008: returning from the pay password setting
        if (requestCode == 1008) {
            game?.let { requestFreePayForGame(it) }
        }
    }

    /**
     * Rewrites the message's format to "21" and flags the group's game result as read in the Db,
     * then hides the locate control.
     */
    private fun onSelfBankGameRead(chatMessage: ChatMessage) {
        Db.execute {
            it.updateMessageFormat(chatMessage.mid, "21")
            it.updateGameResultRead(imOppositeAccount, true)
        }
        gamePluginVm.liveGameLocate.postValue(View.GONE)
    }

    /**
     * Each of game and waitingGame is loaded from the Db only while the field is still null, so
     * repeat calls keep the in-memory state. A stored waiting game with a queueIndex of zero or
     * less is treated as stale: it is deleted and no queue bar is shown.
     */
    override fun checkGame() {
        if (!isGroupChat) {
            return
        }
        if (game == null) {
            game = Db.query { it.queryRedPacketGame(imOppositeAccount) }
            updateGameState(game)
        }
        if (waitingGame == null) {
            waitingGame = Db.query { it.queryWaitingGame(imOppositeAccount) }
            waitingGame?.let { waiting ->
                if (waiting.queueIndex > 0) {
                    gamePluginVm.liveGameQueueVisibility.postValue(View.VISIBLE)
                    showQueueTips("${waiting.queueIndex}")
                } else {
                    waitingGame = null
                    Db.execute { it.deleteWaitingGame(waiting.imGroupId ?: "", waiting.taskId ?: "") }
                }
            }
        }
    }

    /**
     * Time left is duration minus elapsed seconds, with start and server time in milliseconds. For
     * example, duration 600, startTime 1,000,000 and serviceTime 1,120,000 give 600 − 120 = 480,
     * so a 480-second countdown starts. A result of zero or less clears the game and skips the
     * rest.
     */
    private fun updateGameState(game: GroupRedPacketGame?) {
        if (game == null) return
        val startTime = game.startTime
        val remainSeconds = game.duration - (Time.serviceTime - startTime) / 1000
        if (remainSeconds > 0) {
            startCountDown(remainSeconds)
        } else {
            clearGameState(imOppositeAccount, game.redPacketId, false)
            return
        }
        // A banker always sees the frame, but sees the join control and wide description only for
        // type "2" in gameMode 0. Other users always see join, and see the frame and wide
        // description only when chatListAccount is "1".
        if (game.isBanker) {
            gamePluginVm.liveGameFrameStatus.postValue(View.VISIBLE)
            if (game.gameMode == 0) {
                when (game.type.toString()) {
                    "2" -> {
                        gamePluginVm.liveGameJoinVisibility.postValue(View.VISIBLE)
                        gamePluginVm.liveGameDescWidth.postValue(true)
                    }
                    else -> {
                        gamePluginVm.liveGameJoinVisibility.postValue(View.GONE)
                        gamePluginVm.liveGameDescWidth.postValue(false)
                    }
                }
            } else {
                gamePluginVm.liveGameJoinVisibility.postValue(View.GONE)
                gamePluginVm.liveGameDescWidth.postValue(false)
            }
        } else {
            if (chatListAccount == "1") {
                gamePluginVm.liveGameFrameStatus.postValue(View.VISIBLE)
                gamePluginVm.liveGameDescWidth.postValue(true)
            } else {
                gamePluginVm.liveGameFrameStatus.postValue(View.GONE)
                gamePluginVm.liveGameDescWidth.postValue(false)
            }
            gamePluginVm.liveGameJoinVisibility.postValue(View.VISIBLE)
        }
        gamePluginVm.liveGameBankerName.postValue(game.bankerName)
        gamePluginVm.liveGameVisibility.postValue(View.VISIBLE)
        gamePluginVm.liveGameIcon.postValue(game.gameIcon)
        gamePluginVm.liveGameRuleDesc.postValue(game.remark)
        gamePluginVm.liveGamePost.postValue(game.post + game.coinName)
        gamePluginVm.liveGameMember.postValue(Res.getString2(R.string.chat_game_member_unit).format(game.member, game.quota))
        // A fresh engine is built on every call, so re-rendering the same game initialises it
        // again.
        engine = GameEngineFactory.createEngine(game.type.toString(), gamePluginVm, game)
        engine?.initGame()
    }

    /**
     * Returns null both when a start is refused and when the cached list is fresh enough; only a
     * remote fetch returns an ActionLive for the caller to observe.
     */
    override fun tryStartGame(): ActionLive<List<Game>>? {
        val waitingGame = Db.query { d -> d.queryWaitingGame(imOppositeAccount) }
        // Starting is blocked while the user has a queued game or is the banker of the current
        // one.
        if (waitingGame != null || game != null && game?.isBanker == true) {
            showToast(R.string.game_queue_busy)
            return null
        }

        val gameList = Db.query {
            it.queryGameList(imOppositeAccount)
        }
        val maxCacheTime = maxCacheTime
        // A first entry stamped 10,000 ms ago is within 15000, so the list goes straight to
        // liveCacheGame through setValue; at 16,000 ms the repository is asked instead.
        if (gameList.isNotEmpty() && System.currentTimeMillis() - gameList[0].timestamp <= maxCacheTime) {
            gamePluginVm.liveCacheGame.setValue(gameList)
            return null
        } else {
            return startGameRepo.getGameList(imOppositeAccount).execute(onError = {
                showToast(ErrorTips.message(it))
            })
        }
    }

    /**
     * Only games with initiateFlag can be started; the type routes to the matching start LiveData
     * and logs an analytics event.
     */
    override fun chooseGame(rpGame: Game) {
        if (rpGame.initiateFlag) {
            when (rpGame.type.toString()) {
                "1" -> {
                    ActivityLogger.log("Group chat_more_game_niuniu")
                    gamePluginVm.liveStartRPGame.postValue(rpGame)
                }
                "2" -> {
                    ActivityLogger.log("Group chat_more_game_blackjack")
                    gamePluginVm.liveStartBlackJackGame.postValue(rpGame)
                }
                "3" -> {
                    ActivityLogger.log("Group chat_more_game_minesweeper")
                    gamePluginVm.liveStartMineSweeperGame.postValue(rpGame)
                }
                else -> showToast(R.string.group_game_unsupported)
            }
        } else {
            showToast(R.string.chat_game_open_only_owner)
        }
    }

    /**
     * Posts the starting time at once, then disposes any earlier timer so only one ticks. When the
     * count reaches zero, the game row is deleted and clearGameState stops this timer.
     */
    private fun startCountDown(seconds: Long) {
        remainSeconds = seconds
        gamePluginVm.liveGameRemainTime.postValue(calculateRemainTime())
        gameTimer?.dispose()
        gameTimer = Observable.interval(1, TimeUnit.SECONDS).applySchedulers().subscribe {
            remainSeconds--
            if (remainSeconds > 0) {
                gamePluginVm.liveGameRemainTime.postValue(calculateRemainTime())
            } else {
                game?.let { g ->
                    Db.execute { it.deleteRedPacketGame(g) }
                }
                clearGameState(imOppositeAccount, game?.redPacketId ?: "", false)
                gameTimer = null
            }
        }
    }

    /**
     * 3725 seconds gives h = 1, m = 2, s = 5 and "01:02:05"; 125 seconds gives h = 0 and "02:05".
     */
    private fun calculateRemainTime(): String {
        val h = remainSeconds / hour
        val m = (remainSeconds - hour * h) / minute
        val s = remainSeconds - hour * h - minute * m
        return if (h > 0) {
            "${"%02d".format(h)}:${"%02d".format(m)}:${"%02d".format(s)}"
        } else {
            "${"%02d".format(m)}:${"%02d".format(s)}"
        }
    }


    /**
     * The user must have a group info row. If this game type has not been authorized before, the
     * screen is asked for an authorization prompt with icon and title; otherwise the flow goes
     * straight to gameAuthorized.
     */
    override fun joinGame() {
        if (Db.query { it.queryGroupInfo(mineAccount, imOppositeAccount) } == null) {
            showToast(R.string.chat_not_in_group_fail)
            return
        }
        game?.let {
            if (!GameAuthorizedPrefs.instance.getAuthorization(it.type)) {
                val title = when (it.type.toString()) {
                    "1" -> Res.getString2(R.string.game_cow_games)
                    "2" -> Res.getString2(R.string.game_black_jack)
                    "3" -> Res.getString2(R.string.game_mine_sweeper)
                    else -> ""
                }
                gamePluginVm.liveAuthorize.postValue(it.gameIcon to title)
            } else {
                gameAuthorized()
            }
        }
    }

    /**
     * Only the banker, or a user for whom chatListAccount is "1", gets the terminate confirmation;
     * requestTerminateGame checks the same condition before calling the repository.
     */
    override fun terminateGame() {
        val current = game
        if (current != null && (current.isBanker || chatListAccount == "1")) {
            gamePluginVm.liveTerminateDialog.postValue(true)
        }
    }

    /**
     * Records the authorization for the type before any payment step, so the prompt is not shown
     * again for it. Without a pay password the screen is sent to set one, and onActivityResult
     * resumes with requestFreePayForGame on success.
     */
    override fun gameAuthorized() {
        val oldGame = game ?: return
        GameAuthorizedPrefs.instance.saveAuthorization(oldGame.type)
        if (User.get().payPasswordExist) {
            requestFreePayForGame(oldGame)
        } else {
            gamePluginVm.settingPasswordLive.postValue(true)
        }
    }


    /**
     * Once free-pay has been queried, the pay dialog for the type is shown with frozenPost and the
     * coin name. Otherwise the screen must first call requestFreePay, and requestFreePayLive
     * finishes the step.
     */
    private fun requestFreePayForGame(game: GroupRedPacketGame) {
        if (User.get().hasQueryFreePay) {
            redPacketId = game.redPacketId ?: ""
            when (game.type.toString()) {
                "1" ->
                    gamePluginVm.livePayDialog.postValue(game.frozenPost + game.coinName)
                "2" ->
                    gamePluginVm.liveBlackJackPayDialog.postValue(game.frozenPost + game.coinName)
                "3" ->
                    gamePluginVm.liveMinesweeperPayDialog.postValue(game.frozenPost + game.coinName)
            }
        } else {
            gamePluginVm.liveRequestFreePay.postValue(true)
        }
    }

    override fun requestFreePay(): ActionLive<PasswordSettingInfo> = startGameRepo.getPasswordInfo().execute(onError = {
        showToast(ErrorTips.message(it))
    })

    /**
     * On each result, stores freePay on the user, sets redPacketId and shows the pay dialog for
     * the current type. It then marks free-pay as queried and persists the user, so later joins
     * skip the query.
     */
    override fun requestFreePayLive(): Live<PasswordSettingInfo> {
        val live = startGameRepo.passwordInfo
        live.observe(
            block = {
                User.get().freePay = it.freePay
                redPacketId = game?.redPacketId ?: ""
                when (game?.type.toString()) {
                    "1" ->
                        gamePluginVm.livePayDialog.postValue(game?.frozenPost + game?.coinName)
                    "2" ->
                        gamePluginVm.liveBlackJackPayDialog.postValue(game?.frozenPost + game?.coinName)
                    "3" ->
                        gamePluginVm.liveMinesweeperPayDialog.postValue(game?.frozenPost + game?.coinName)
                }
                User.get().hasQueryFreePay = true
                SpUser.instance.updateUser(User.get())
            }
        )
        return live
    }

    /**
     * After a successful join, persists the freePay choice and opens the red packet screen with
     * the response name. It also stores the game as joined, so the flag survives a reload.
     */
    override fun joinGameLive(): Live<CowGameJoinRsp> {
        val live = startGameRepo.joinGame
        live.observe(
            block = {
                User.get().freePay = freePay
                SpUser.instance.updateUser(User.get())
                game?.let { rd ->
                    gamePluginVm.liveJumpRedPacket.postValue(rd to it.name)
                    rd.joined = true
                    Db.execute { d ->
                        d.updateRedPacketGame(rd)
                    }
                }
            }
        )
        return live
    }

    /**
     * On error, "200001" and "500001" raise the balance and password flags for the screen, and
     * "400003" drops the current game before showing the message.
     */
    override fun requestJoinGame(password: String, freePay: Boolean): ActionLive<CowGameJoinRsp> {
        this.freePay = freePay
        return startGameRepo.joinGame(redPacketId, password, freePay, "1.6.1").execute(onError = {
            when (it.code) {
                "200001" -> gamePluginVm.balanceErrorLive.setValue(true)
                "500001" -> gamePluginVm.payPasswordErrorLive.postValue(true)
                "400003" -> {
                    clearGameState(imOppositeAccount, game?.redPacketId ?: "", false)
                    showToast(ErrorTips.message(it))
                }
                else -> showToast(ErrorTips.message(it))
            }
        })
    }

    override fun terminateGameLive(): Live<Code> {
        val live = startGameRepo.terminateGame
        live.observe(
            block = {
                clearGameState(imOppositeAccount, game?.redPacketId ?: "", false)
            }
        )
        return live
    }

    override fun requestTerminateGame(): ActionLive<Code>? =
        if (game != null && (game?.isBanker.orFalse() || chatListAccount == "1")) {
            startGameRepo.terminateGame(game?.redPacketId
                    ?: "").execute(onError = {
                showToast(ErrorTips.message(it))
            })
        } else {
            null
        }

    /**
     * Starts for other groups, or for ids already in finishMap, are ignored. A different id
     * replaces the current game through clearGameState with balanceError true, which keeps the bar
     * visible because it is shown again right away. If the start belongs to the user's queued
     * task, the queue entry is removed.
     */
    override fun receiveGameStart(game: GroupRedPacketGame) {
        if (game.imGroupId != imOppositeAccount) return
        if (finishMap[game.redPacketId].orFalse()) return
        if (game.redPacketId != (this.game?.redPacketId ?: "")) {
            clearGameState(imOppositeAccount, this.game?.redPacketId ?: "", true)
        }
        gamePluginVm.liveGameVisibility.postValue(View.VISIBLE)
        this.game = game
        updateGameState(game)
        if (game.taskId == waitingGame?.taskId) {
            Db.execute { it.deleteWaitingGame(game.imGroupId ?: "", game.taskId ?: "") }
            waitingGame = null
            gamePluginVm.liveGameQueueVisibility.postValue(View.GONE)
        }
    }

    /**
     * Only counts from this group that exceed the known member count are applied, so an older,
     * smaller count never lowers it. Reaching quota, say member 4 going to count 5 with quota 5,
     * deletes and clears the game.
     */
    override fun receiveGameResult(message: GameResultMessage) {
        if (message.senderId == imOppositeAccount) {
            if (game?.member.orZero() < message.count) {
                game?.member = message.count
                gamePluginVm.liveGameMember.postValue(Res.getString2(R.string.chat_game_member_unit).format(message.count, game?.quota))
                Db.execute { it.updateGameMember(imOppositeAccount, game?.redPacketId ?: "", message.count) }
                if (game?.quota.orZero() <= message.count) {
                    game?.let { g ->
                        Db.execute { d ->
                            d.deleteRedPacketGame(g)
                        }
                    }
                    clearGameState(imOppositeAccount, game?.redPacketId ?: "", false)
                    gameTimer = null
                }
            }
        }
    }

    /**
     * Acts only when both the group and the red packet id match the current game, so stale or
     * foreign ids leave the state alone. balanceError true keeps the bar visible; the timer is
     * disposed whenever the ids match.
     */
    private fun clearGameState(imGroupId: String, redPacketId: String, balanceError: Boolean) {
        if (imGroupId == imOppositeAccount && redPacketId == game?.redPacketId) {
            game?.let { d ->
                Db.query { b ->
                    b.deleteRedPacketGame(d)
                }
            }
            game = null
            if (!balanceError) {
                gamePluginVm.liveGameVisibility.postValue(View.GONE)
            }
            gameTimer?.dispose()
        }
    }

    /**
     * Marks the id finished before clearing, so a start message arriving afterwards cannot bring
     * the game back. The sender id serves as the group id for the match in clearGameState.
     */
    override fun receiveGameFinish(message: GameFinishMessage) {
        if (isGroupChat) {
            finishMap[message.redPacketId] = true
            clearGameState(message.senderId, message.redPacketId, false)
            Db.execute { b -> b.updateGameResultRead(imOppositeAccount, true) }
        }
    }

    /**
     * Flags the current game as opened and stores it.
     */
    override fun receiveGameOpenRedPacket() {
        game?.let { d ->
            d.opened = true
            Db.execute { b -> b.updateRedPacketGame(d) }
        }
    }

    /**
     * On a successful cancel, the stored queue row for the current waitingGame is deleted and the
     * field is cleared inside the Db block.
     */
    override fun cancelGameInQueueLive(): Live<Code> {
        val live = startGameRepo.cancelGameInQueueLive
        live.observe(
            block = {
                Db.execute { d ->
                    d.deleteWaitingGame(waitingGame?.imGroupId ?: "", waitingGame?.taskId ?: "")
                    d.queryWaitingGame(imOppositeAccount)
                    waitingGame = null
                }
            }
        )
        return live
    }

    /**
     * Hides the queue bar before the request returns; failures post nothing, and with no waiting
     * game no request is sent.
     */
    override fun cancelGameInQueue() {
        gamePluginVm.liveGameQueueVisibility.postValue(View.GONE)
        waitingGame?.let {
            startGameRepo.cancelGameInQueue(imOppositeAccount, it.taskId).execute(
                onError = { }
            )
        }
    }

    /**
     * Appends the app language to the rule URL; type "1" opens a page, while "2" and "3" open
     * dialogs.
     */
    override fun jumpGameRule() {
        val g = game ?: return
        val url = g.gameRuleUrl + "&language=" + SpApp.midLineLanguage
        when (g.type.toString()) {
            "1" -> gamePluginVm.liveJumpGameRule.postValue(url)
            "2" -> gamePluginVm.liveBlackJackRuleDialog.postValue(url)
            "3" -> gamePluginVm.liveMineSweeperRuleDialog.postValue(url)
        }
    }


    override fun locateToGameResult() {
        gamePluginVm.liveGameLocate.postValue(View.GONE)
        // the plugin holds no view: the screen leaves its auto-scroll on liveGameLocate
        Db.execute { d ->
            d.updateGameResultRead(imOppositeAccount, true)
        }
    }

    /**
     * Updates the queue tip only for the user's own queued task.
     */
    override fun receiveGameQueueChange(message: GameQueueMessage) {
        if (!isGroupChat) return
        if (message.taskId == waitingGame?.taskId) {
            showQueueTips(message.taskIndex)
        }
    }

    /**
     * With desc "3", the span covers index 0 to 1, enlarging just that digit to 17 dp.
     */
    private fun showQueueTips(desc: String) {
        val size = DensityConverter.dpToPx(17)
        val text = String.format(Res.getString2(R.string.group_game_queue_tips_unit), desc)
        val start = desc.length
        val spannableString = SpannableString(text)
        val sizeSpan = AbsoluteSizeSpan(size)
        // enlarge the queue position at the start of the tip
        spannableString.setSpan(sizeSpan, 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        gamePluginVm.liveGameQueueCount.postValue(spannableString)
    }

    /**
     * Clears the current game when the queue message names its task.
     */
    override fun closeGameWindow(message: GameQueueMessage) {
        if (message.taskId == game?.taskId) {
            clearGameState(imOppositeAccount, game?.redPacketId ?: "", false)
        }
    }


    /**
     * Hides the queue bar only; waitingGame and its stored row stay as they are.
     */
    override fun clearWaitingGameOnExitGroup() {
        gamePluginVm.liveGameQueueVisibility.postValue(View.GONE)
    }

    /**
     * Stops the countdown so it no longer posts after the plugin is cleared.
     */
    override fun onCleared() {
        gameTimer?.dispose()
    }
}
