/*
 * Shows the sender and remarks that the creating code set, and offers close or details; both end
 * the activity. This page holds no packet id, so details are delegated to the open page in the
 * same activity.
 */
package lxtx.im.design.ui.frag.game

import android.graphics.Color
import android.widget.TextView
import lib.chat.ui.frag.BaseFrag
import lxtx.im.app.R
import lxtx.im.design.viewModel.game.GameOpenRedPacketViewModel
import vector.ext.bind.bindView
import vector.ext.ui.onClick

/**
 * Second page of the game red packet dialog, shown when the game can no longer be opened: the
 * sender, the remarks and a link to the game's details.
 */
abstract class BaseGameOverFrag : BaseFrag<GameOpenRedPacketViewModel>() {

    /**
     * Set before the views are built and read once in setViews.
     */
    var name: String = ""
    var remarks: String = ""

    private val tvName by bindView<TextView>(R.id.game_over_tv_name)
    private val tvRemarks by bindView<TextView>(R.id.game_over_tv_remarks)
    private val tvDetails by bindView<TextView>(R.id.game_over_tv_details)
    private val tvClose by bindView<TextView>(R.id.game_over_tv_close)

    override val layoutId: Int
        get() = R.layout.frag_game_over

    /** Opens the game's details screen; the dialog's open page knows the packet. */
    open fun openDetails() {
        (activity?.supportFragmentManager?.fragments?.firstOrNull { it is BaseGameOpenRedPacketFrag }
                as? BaseGameOpenRedPacketFrag)?.openDetails()
    }

    override fun setViews() {
        super.setViews()
        setBackgroundColor2(Color.TRANSPARENT)
        tvName.text = name
        tvRemarks.text = remarks
        tvClose.onClick { activity?.finish() }
        // If no open page is found, details opens nothing, but the dialog still closes.
        tvDetails.onClick {
            openDetails()
            activity?.finish()
        }
    }
}
