/*
 * Shows a game red packet as a dialog-sized activity that hosts two fragments, one for opening the
 * packet and one for the game-over view, chosen by gameType. The @Arg fields carry the values
 * passed on to those fragments. setViews sizes the window first, while dialogHeight is still 0.
 * initData then sets dialogHeight through initFrag and calls fitWindow again so the real height
 * applies. The window width always matches the screen width.
 */
package lxtx.im.design.ui.activity.games

import android.view.Gravity
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ui.activity.BaseVpActivity
import lxtx.im.app.R
import lxtx.im.design.ui.frag.game.blackjack.BlackJackGameOverFragCreator
import lxtx.im.design.ui.frag.game.blackjack.BlackJackOpenRedPacketFragCreator
import lxtx.im.design.ui.frag.game.cow.CowGameOverFragCreator
import lxtx.im.design.ui.frag.game.cow.CowOpenRedPacketFragCreator
import lxtx.im.design.ui.frag.game.minesweeper.MinesweeperGameOverFragCreator
import lxtx.im.design.ui.frag.game.minesweeper.MinesweeperOpenRedPacketFragCreator
import lxtx.im.design.viewModel.game.GameOpenRedPacketViewModel
import vector.design.ui.activity.addFragment
import vector.display.ScreenMetricsHolder
import vector.util.Res

@Creator
class GameRedPacketDialogActivity : BaseVpActivity<GameOpenRedPacketViewModel>() {
    companion object {
        /** 牛牛 */
        const val DIALOG_HEIGHT_COW = 480
        /** 黑杰克 */
        const val DIALOG_HEIGHT_BLACK_JACK = 480
        /** 扫雷 */
        const val DIALOG_HEIGHT_MINESWEEPER = 418
    }

    /**
     * Height in 640-unit screen terms. It stays 0 until initFrag matches a gameType, so an unknown
     * type leaves it at 0 and adds no fragments.
     */
    private var dialogHeight: Int = 0

    @field:Arg
    var groupId = ""
    /** 游戏红包id */
    @field:Arg
    var gameRedPacketId = ""
    /** 用户名称 */
    @field:Arg
    var senderName = ""
    /** 游戏备注 */
    @field:Arg
    var gameRemarks = ""

    @field:Arg
    var gameType = ""

    override fun initData() {
        initFrag()
        // setViews ran before dialogHeight was known
        fitWindow()
    }

    override fun setViews() {
        super.setViews()

        fitWindow()

        setWindowBackgroundColor(0)
        setStatusBarColor(defaultStatusBarColor())
        setTitleBarVisible(false)
    }

    private fun initFrag() {
        // Each branch adds the open-packet fragment before the game-over fragment, and both
        // fragments get senderName.
        when (gameType) {
            "1" -> { // 牛牛
                dialogHeight = DIALOG_HEIGHT_COW
                val openRedPacketFrag = CowOpenRedPacketFragCreator.create(groupId, gameRedPacketId, senderName, gameRemarks).get()
                addFragment(openRedPacketFrag)

                val gameOverFrag = CowGameOverFragCreator.create(senderName, gameRemarks).get()
                addFragment(gameOverFrag)
            }
            "2" -> { // 黑杰克
                dialogHeight = DIALOG_HEIGHT_COW
                val openRedPacketFrag = BlackJackOpenRedPacketFragCreator.create(groupId, gameRedPacketId, senderName, gameRemarks).get()
                addFragment(openRedPacketFrag)

                val gameOverFrag = BlackJackGameOverFragCreator.create(senderName, gameRemarks).get()
                addFragment(gameOverFrag)
            }
            "3" -> { // 扫雷
                dialogHeight = DIALOG_HEIGHT_MINESWEEPER
                // Minesweeper passes this string resource to both fragments where the other games
                // pass gameRemarks.
                val completeWords = Res.getString2(R.string.message_notification_text)
                val openRedPacketFrag = MinesweeperOpenRedPacketFragCreator.create(groupId, gameRedPacketId, senderName, completeWords).get()
                addFragment(openRedPacketFrag)

                val gameOverFrag = MinesweeperGameOverFragCreator.create(senderName, completeWords).get()
                addFragment(gameOverFrag)
            }
        }
    }

    private fun fitWindow() {
        val params = window.attributes
        // dialog heights are given against a 640-unit tall screen
        params.height = ScreenMetricsHolder.screenHeight() * dialogHeight / 640
        params.width = ScreenMetricsHolder.screenWidth()
        window.attributes = params
        window.attributes.gravity = Gravity.CENTER
    }

    override fun onPause() {
        super.onPause()
        // Plays the red-packet exit animation when leaving, with no animation for the screen that
        // comes in.
        overridePendingTransition(0, R.anim.dialog_red_packet_exit)
    }

}
