/*
 * Groups the observable view state for a chat screen's red-packet games in one object, which
 * GamePlugin.liveGame hands to the screen. Each field holds its own Live, typed by what it
 * carries: Int for visibility, status and position values, String or SpannableString for displayed
 * text and dialog payloads, Boolean for flags such as password and balance errors, and whole
 * messages or games where a result page or send screen must open.
 */
package lxtx.im.design.viewModel.chat.chatPlugin.game

import android.text.SpannableString
import app.live.Live
import lxtx.im.model.Game
import lxtx.im.model.game.GroupRedPacketGame
import lxtx.im.model.message.GameFinishMessage

/**
 * Every field is a val created with the object, so the reference an observer takes is never
 * replaced for the life of this instance. Result pages are split by game type: minesweeper,
 * blackjack and the generic liveJumpGameResult each get their own GameFinishMessage holder. Rule
 * and pay dialogs are split the same way, with separate String holders for blackjack and
 * minesweeper beside the shared livePayDialog. liveJumpRedPacket pairs a GroupRedPacketGame with a
 * String, and liveCacheGame holds a whole game list.
 */
class LiveGame {
    // 余额错误
    val balanceErrorLive = Live<Boolean>()

    /*** 执行发红包游戏动作 ：开始发包等待交互 */
    val liveStartRPGame = Live<Game>()

    /*** 执行click bank */
    val liveStartMineSweeperGame = Live<Game>()

    /*** 执行bet */
    val liveStartBlackJackGame = Live<Game>()

    /*** 跳转游戏排雷结果页面 */
    val liveJumpMineSweeperResult = Live<GameFinishMessage>()

    /*** 跳转游戏21点结果页面 */
    val liveJumpBlackJackResult = Live<GameFinishMessage>()

    /*** 跳转游戏牛牛结果页面 */
    val liveJumpGameResult = Live<GameFinishMessage>()

    /*** 包装牛牛去发红包动作： 1.进群入游戏  2.跳转到发红包页面 */
    val liveJumpRedPacket = Live<Pair<GroupRedPacketGame, String>>()

    /*** 游戏管理员*/
    val liveGameMember = Live<String>()

    /*** 游戏置顶内容*/
    val liveGamePost = Live<String>()

    /*** 游戏窗口可见性*/
    val liveGameVisibility = Live<Int>()

    /*** 游戏帧状态*/
    val liveGameFrameStatus = Live<Int>()

    /*** 游戏名称*/
    val liveGameTitle = Live<String>()

    /*** 游戏描述语*/
    val liveGameRuleDesc = Live<String>()

    /*** 游戏队列人数*/
    val liveGameQueueCount = Live<SpannableString>()

    /*** 游戏赔率*/
    val liveGameOddsDesc = Live<String>()

    /*** 游戏参与入口可见性*/
    val liveGameJoinVisibility = Live<Int>()

    /*** 游戏队列数量可见性*/
    val liveGameQueueVisibility = Live<Int>()

    /*** 游戏队列停止按钮可见性*/
    val liveGameTerminateVisibility = Live<Int>()

    /*** 游戏Icon*/
    val liveGameIcon = Live<String>()

    /*** 游戏庄家名字*/
    val liveGameBankerName = Live<String>()

    /*** 游戏描述语宽度*/
    val liveGameDescWidth = Live<Boolean>()

    /*** 游戏设置密码结果*/
    val settingPasswordLive = Live<Boolean>()

    /*** 游戏支付密码错误结果*/
    val payPasswordErrorLive = Live<Boolean>()

    /*** 游戏剩余时间*/
    val liveGameRemainTime = Live<String>()

    /*** 游戏冻结置顶内容*/
    val liveGameFrozenPost = Live<String>()

    /*** 游戏第几个发包可见，value=0时不可见*/
    val liveGameResultIndexVisibility = Live<Int>()

    /*** 游戏定位*/
    val liveGameLocate = Live<Int>()

    /*** 游戏队列停止是弹框*/
    val liveTerminateDialog = Live<Boolean>()

    /*** 查看游戏规则*/
    val liveJumpGameRule = Live<String>()


    /** 游戏room有可能没有缓存因此缓存一份 */
    val liveCacheGame = Live<List<Game>>()

    /**
     * 游戏授权
     */
    val liveAuthorize = Live<Pair<String, String>>()

    /**
     * 显示支付弹框
     */
    val livePayDialog = Live<String>()


    /**
     * 显示21点规则弹框
     */
    val liveBlackJackRuleDialog = Live<String>()

    /**
     * 显示21点下注弹框
     */
    val liveBlackJackPayDialog = Live<String>()

    /**
     * 显示排雷规则弹框
     */
    val liveMineSweeperRuleDialog = Live<String>()

    /**
     * 显示排雷支付弹框
     */
    val liveMinesweeperPayDialog = Live<String>()

    /**
     * 请求免密支付
     */
    val liveRequestFreePay = Live<Boolean>()
}
