/*
 * Base list view model for receipt detail screens that joins a red-packet game through
 * StartGameRepo and turns the result into observable lives. Subclasses call initJoinConfig to
 * store a remark and type. joinGame records the redPacketId, sends the join request and routes
 * each error code to its own live or a toast. The joinGameLive observer builds a
 * GroupRedPacketGame from those stored values on success, so both setters should run before a
 * result arrives.
 */
package lxtx.im.design.viewModel.game

import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseListViewModel
import app.live.ActionLive
import app.live.Live
import lxtx.im.design.repo.game.StartGameRepo
import lxtx.im.model.game.CowGameJoinRsp
import lxtx.im.model.game.GroupRedPacketGame
import vector.adapter.MultiAdapterEx

/**
 * 收单详情基类
 */
open class BaseReceiptDetailViewModel<T, A : MultiAdapterEx<T, *>> : BaseListViewModel<T, A>() {
    private val startGameRepo = StartGameRepo()
    /**
     * Carries the assembled game plus the response's name after a successful join.
     */
    val liveJumpRedPacket: Live<Pair<GroupRedPacketGame, String>> = Live()
    val balanceErrorLive = Live<Boolean>()
    val liveGameFinish = Live<Boolean>() //红包领完了
    val payPasswordErrorLive = Live<Boolean>() //支付密码错误

    /**
     * The game is built when the response arrives, so it uses whatever redPacketId, remark and
     * type are stored at that moment.
     */
    fun joinGameLive(): Live<CowGameJoinRsp> {
        val joinLive = startGameRepo.joinGame
        joinLive.observe {
            val game = GroupRedPacketGame()
            game.redPacketId = redPacketId
            game.remark = remark
            game.type = type
            liveJumpRedPacket.setValue(Pair(game, it.name))
        }
        return joinLive
    }

    /**
     * Empty until joinGame runs.
     */
    private var redPacketId: String = ""

    fun joinGame(
        redPacketId: String,
        password: String,
        freePay: Boolean
    ): ActionLive<CowGameJoinRsp> {
        this.redPacketId = redPacketId
        return startGameRepo.joinGame(redPacketId, password, freePay, "1.6.1").observeError {
            // Codes are compared as strings; any unmatched code only shows a toast.
            when (it.errorCode()) {
                "400003" -> {
                    payPasswordErrorLive.setValue(true)
                    toast(this, it)
                }
                "200001" -> balanceErrorLive.postValue(true)
                "500001"->liveGameFinish.setValue(true)
                else -> {
                    toast(this, it)
                }
            }
        }
    }

    private var remark: String = ""
    private var type = 0

    // 初始化 参加游戏时的配置
    protected fun initJoinConfig(remarks: String, type: Int) {
        // Read later by the joinGameLive observer.
        this.remark = remarks
        this.type = type
    }
}
