/*
 * Covers a group game from start to end. getGameList and getGameDefaultConfig give the choices and
 * presets for a group. sendGame or startMinesweeper posts the game and answers with its RedPacket,
 * whose id joinGame, searchResults and the terminate call then take. Money values, counts, time
 * and fee go as strings, while gameType is an Int, and gameMode and bankerName are nullable.
 * joinGame sends the client version, as getGameList does. Queued games are addressed by groupId
 * and taskId, and managers by groupId.
 */
package app.im

import eth.annotation.method.type.Post
import eth.annotation.param.Query
import io.reactivex.Observable
import lib.chat.model.Code
import lib.chat.model.SingleList
import lxtx.im.model.Game
import lxtx.im.model.game.CowGameJoinRsp
import lxtx.im.model.game.GameDefaultConfig
import lxtx.im.model.game.GameManager
import lxtx.im.model.groupChat.MemberInfo
import lxtx.im.model.wallet.RedPacket

/**
 * 群游戏接口. Games are paid red packets, so sendGame, startMinesweeper and joinGame carry the pay
 * password, or freePay when free payment is on. getWaitingGameNum takes a red packet and ends that
 * game; terminateGame takes a group and answers with its waiting game: the names are the ones
 * StartGameRepo calls, crossed against what the endpoints do.
 */
interface GameApi {

    /**
     * 群可玩的游戏
     */
    @Post("api/v1/game/list")
    fun getGameList(@Query("groupId") groupId: String, @Query("version") version: String): Observable<SingleList<Game>>

    /**
     * 游戏默认配置
     */
    @Post("api/v1/game/config")
    fun getGameDefaultConfig(@Query("groupId") groupId: String, @Query("gameType") gameType: String): Observable<GameDefaultConfig>

    /**
     * 发游戏
     */
    @Post("api/v1/game/send")
    fun sendGame(
        @Query("num") num: String,
        @Query("payPassword") payPassword: String,
        @Query("redPackAmount") redPackAmount: String,
        @Query("redPackCoinId") redPackCoinId: String,
        @Query("gameCoinId") gameCoinId: String,
        @Query("gameAmount") gameAmount: String,
        @Query("time") time: String,
        @Query("groupId") groupId: String,
        @Query("remarks") remarks: String,
        @Query("fee") fee: String,
        @Query("gameType") gameType: Int,
        @Query("gameMode") gameMode: Int?,
        @Query("bankerName") bankerName: String?,
        @Query("freePay") freePay: Boolean
    ): Observable<RedPacket>

    /**
     * 发扫雷
     */
    @Post("api/v1/game/minesweeper/send")
    fun startMinesweeper(
        @Query("num") num: String,
        @Query("payPassword") payPassword: String,
        @Query("amount") amount: String,
        @Query("coinId") coinId: String,
        @Query("time") time: String,
        @Query("groupId") groupId: String,
        @Query("fee") fee: String,
        @Query("gameType") gameType: Int,
        @Query("point") point: String,
        @Query("freePay") freePay: Boolean
    ): Observable<RedPacket>

    /**
     * 加入游戏
     */
    @Post("api/v1/game/join")
    fun joinGame(
        @Query("redPacketId") redPacketId: String,
        @Query("password") password: String,
        @Query("freePayOpen") freePayOpen: Boolean,
        @Query("version") version: String
    ): Observable<CowGameJoinRsp>

    /**
     * 查看游戏结果
     */
    @Post("api/v1/game/result")
    fun searchResults(@Query("redPacketId") redPacketId: String): Observable<Code>

    /**
     * 终止游戏
     */
    @Post("api/v1/game/terminate")
    fun getWaitingGameNum(@Query("redPacketId") redPacketId: String): Observable<Code>

    /**
     * 群里等待中的游戏
     */
    @Post("api/v1/game/waiting")
    fun terminateGame(@Query("groupId") groupId: String): Observable<Game>

    /**
     * 取消排队中的游戏
     */
    @Post("api/v1/game/waiting/delete")
    fun deleteWaitingSeep(@Query("groupId") groupId: String, @Query("taskId") taskId: String): Observable<Code>

    /**
     * 游戏管理员
     */
    @Post("api/v1/game/manager")
    fun getGameManager(@Query("groupId") groupId: String): Observable<GameManager>

    /**
     * Lists a group's game managers as MemberInfo rows, where getGameManager answers with a single
     * GameManager; the string type goes as given.
     */
    @Post("api/v1/game/manager/list")
    fun getGameManagers(@Query("groupId") groupId: String, @Query("type") type: String): Observable<SingleList<MemberInfo>>

    /**
     * Removes the given members from the group's game managers in one request and answers only
     * with a Code. It takes the groupId but no owner, unlike GroupApi.deleteManagers.
     */
    @Post("api/v1/game/manager/delete")
    fun deleteGameManagers(@Query("groupId") groupId: String, @Query("members") members: List<String>): Observable<Code>
}
