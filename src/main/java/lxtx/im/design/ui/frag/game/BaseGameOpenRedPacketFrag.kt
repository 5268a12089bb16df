/*
 * Game-specific subclasses only choose the details screen. This class fills the views from its
 * fields and runs the open request. A success opens the details and closes the dialog, while an
 * error flips the pager to page 1.
 */
package lxtx.im.design.ui.frag.game

import android.graphics.Color
import android.widget.TextView
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseVpActivity
import lib.chat.ui.frag.BaseFrag
import lxtx.im.app.R
import lxtx.im.design.viewModel.game.GameOpenRedPacketViewModel
import vector.ext.bind.bindView
import vector.ext.ui.onClick

/**
 * First page of the game red packet dialog: the sender and the remarks with an open button.
 * Opening asks the game's result; on success the game's details screen opens, on failure the
 * dialog turns to its game-over page (the second page).
 */
abstract class BaseGameOpenRedPacketFrag : BaseFrag<GameOpenRedPacketViewModel>() {

    /**
     * Set by the creating code before the views are built. setViews reads them once, so later
     * changes are not shown.
     */
    var groupId: String = ""
    var gameRedPacketId: String = ""
    var name: String = ""
    var remarks: String = ""

    private val tvName by bindView<TextView>(R.id.game_open_tv_name)
    private val tvRemarks by bindView<TextView>(R.id.game_open_tv_remarks)
    private val tvOpen by bindView<TextView>(R.id.game_open_tv_open)
    private val tvClose by bindView<TextView>(R.id.game_open_tv_close)

    override val layoutId: Int
        get() = R.layout.frag_game_open_red_packet

    /** Opens the game's details screen (receive details) for this packet. */
    abstract fun openDetails()

    override fun setViews() {
        super.setViews()
        setBackgroundColor2(Color.TRANSPARENT)
        tvName.text = name
        tvRemarks.text = remarks
        // Close ends the whole dialog activity, not just this page.
        tvClose.onClick { activity?.finish() }
        // The game-over page is reached only when opening fails.
        (activity as? BaseVpActivity<*>)?.setSwipeEnabled(false)
        tvOpen.onClick {
            viewModel.open(gameRedPacketId)
                .observe(this) {
                    openDetails()
                    activity?.finish()
                }
                .observeError(this) { (activity as? BaseVpActivity<*>)?.setCurrentItem(1) }
                .withLoading(requireContext())
        }
    }
}
