/*
 * Minesweeper form built on BaseStartGameActivity. It hides the stake row, shows a mine point
 * picker fed by the game config, and overrides what is paid and how the game is sent.
 */
package lxtx.im.design.ui.activity.games.minesweeper

import app.live.ActionLive
import inject.annotation.creator.Creator
import lxtx.im.design.ui.activity.games.BaseStartGameActivity
import lxtx.im.design.ui.dialog.MinesweeperPointDialog
import lxtx.im.model.wallet.RedPacket
import vector.ext.ui.ViewUtils
import vector.ext.ui.onClick

/**
 * Starts a minesweeper game in a group: a red packet of num shares and a mine point 0-9, no
 * stake; a player whose share ends in the point pays the packet's amount (the stake field follows
 * the packet amount, which the form checks).
 */
@Creator
class StartGameActivity : BaseStartGameActivity() {

    /**
     * Stays empty until the config gives a default or the user picks a point; sendGame passes it
     * as it stands.
     */
    private var point = ""

    private val pointDialog by lazy {
        MinesweeperPointDialog(this).apply {
            onSelect {
                point = it
                tvPoint.text = it
                dismissDialog()
            }
        }
    }

    override fun setViews() {
        super.setViews()
        ViewUtils.gone(llAntes)
        ViewUtils.show(tvPoint)
        // Each new packet amount is copied into the stake amount, so the two always match.
        viewModel.getLiveRedPackAmount().observe(this) { viewModel.getLiveAntesAmount().value = it }
        viewModel.getRepo().gameConfigLive.observe(this) { config ->
            config.thunderPoints?.let { pointDialog.setData(it) }
            // A config default replaces any earlier pick and is marked as selected in the dialog.
            config.defaultThunderPoint?.let {
                point = it
                tvPoint.text = it
                pointDialog.setDefaultSelect(it)
            }
        }
        tvPoint.onClick { pointDialog.show() }
    }

    override fun payAmount(): String = viewModel.redPackAmountData()

    /**
     * A missing people count or amount is sent as "0", and a missing coin id as an empty string.
     */
    override fun sendGame(payPassword: String): ActionLive<RedPacket> =
            viewModel.getRepo().startMinesweeper(viewModel.getLivePeople().value ?: "0", payPassword,
                    viewModel.getLiveRedPackAmount().value ?: "0", viewModel.redPacketCoinId ?: "",
                    viewModel.time.toString(), groupId, "0", gameType, point, false)
}
