/*
 * Holds one Live per game request and fills it by passing a NET2 service call, converted with
 * toLive, to that Live's execute. Callers invoke a method and observe the matching field for the
 * result, and a repeated call targets the same field. Requests cover fees, password status,
 * default config, sending and joining games, the group game list, queued games and minesweeper.
 */
package lxtx.im.design.repo.game

import app.net.toLive
import lib.chat.model.Code
import lib.chat.model.mapList
import lib.chat.net.NET2
import app.live.Live
import app.im.GameApi
import app.im.UserApi2
import app.im.WalletApi
import lxtx.im.model.Game
import lxtx.im.model.PasswordSettingInfo
import lxtx.im.model.game.CowGameJoinRsp
import lxtx.im.model.game.GameDefaultConfig
import lxtx.im.model.wallet.CoinFee
import lxtx.im.model.wallet.RedPacket

class StartGameRepo {

    /**
     * Receives the WalletApi.getCoinFee result for a coin id and type, set by getCoinFee.
     */
    val liveFee = Live<CoinFee>()

    /**
     * Receives the RedPacket from sendGameSettings; amounts, password and fee go over as strings,
     * while gameMode and bankerName may be null and are forwarded unchanged.
     */
    val liveSendGame = Live<RedPacket>()

    val passwordInfo = Live<PasswordSettingInfo>()

    /**
     * Receives the join response from joinGame, which forwards redPacketId, password, freePayOpen
     * and a caller-supplied version.
     */
    val joinGame = Live<CowGameJoinRsp>()

    /**
     * Receives the Code from cancelGameInQueue, which calls GameApi.deleteWaitingSeep with the
     * group and task ids.
     */
    val cancelGameInQueueLive = Live<Code>()

    val gameConfigLive = Live<GameDefaultConfig>()


    /**
     * Filled by getGameList, which sends the fixed version "1.6.1" and applies mapList before
     * toLive, so observers get a List of Game.
     */
    val gameLive = Live<List<Game>>()


    /**
     * Receives the RedPacket from startMinesweeper, which forwards a point string and freePay
     * alongside the amount, coin, time and group arguments.
     */
    val minesweeper = Live<RedPacket>()


    val terminateGame = Live<Code>()

    val waitingFor = Live<Game>()

    //获取手续费
    fun getCoinFee(coinId: String, type: Int) =
        liveFee.execute(NET2.s(WalletApi::class).getCoinFee(coinId, type).toLive())

    //发送游戏
    fun sendGameSettings(
        num: String,
        payPassword: String,
        redPackAmount: String,
        redPackCoinId: String,
        gameCoinId: String,
        gameAmount: String,
        time: String,
        groupId: String,
        remarks: String,
        fee: String,
        gameType: Int,
        gameMode:Int?,
        bankerName:String?,
        freePay:Boolean

    ) = liveSendGame.execute(
        NET2.s(GameApi::class)
            .sendGame(
                num,
                payPassword,
                redPackAmount,
                redPackCoinId,
                gameCoinId,
                gameAmount,
                time,
                groupId,
                remarks,
                fee,
                gameType,
                gameMode,
                bankerName,
                freePay
            ).toLive()
    )


    //查询用户密码
    fun getPasswordInfo() =
        passwordInfo.execute(NET2.s(UserApi2::class).isSetPasswordOrNot().toLive())

    //获取游戏默认配置
    fun getGameDefaultConfig(groupId: String, gameType: String) =
        gameConfigLive.execute(
            NET2.s(GameApi::class).getGameDefaultConfig(groupId, gameType).toLive()
        )

    //终止游戏
    fun terminateGame(redPacketId: String) =
        terminateGame.execute(NET2.s(GameApi::class).getWaitingGameNum(redPacketId).toLive())

    //加入游戏
    fun joinGame(redPacketId: String, password: String, freePayOpen: Boolean,version:String) =
        joinGame.execute(
            NET2.s(GameApi::class)
                .joinGame(redPacketId, password, freePayOpen,version).toLive()
        )


    //游戏列表
    fun getGameList(groupId: String) =
        gameLive.execute(NET2.s(GameApi::class).getGameList(groupId, "1.6.1").mapList().toLive())

    //取消排队中的游戏
    fun cancelGameInQueue(groupId: String, taskId: String) =
        cancelGameInQueueLive.execute(NET2.s(GameApi::class).deleteWaitingSeep(groupId, taskId).toLive())

    //查询等待中的游戏
    fun getWaitingGameNum(groupId: String) =
        waitingFor.execute(NET2.s(GameApi::class).terminateGame(groupId).toLive())


    //发扫雷
    fun startMinesweeper(num: String, payPassword: String, amount: String, coinId: String, time: String, groupId: String, fee: String, gameType: Int, point: String, freePay: Boolean) =
        minesweeper.execute(NET2.s(GameApi::class).startMinesweeper(num, payPassword, amount, coinId, time, groupId, fee, gameType, point, freePay).toLive())

}
