/*
 * Maps the rows of the cow game results list to layouts by group and child type, reusing the
 * blackjack layouts. It also handles header taps. A tap flips the group's render type through
 * GameUtil and then its expanded flag.
 */
package lxtx.im.design.ui.adapter.game

import android.view.View
import lxtx.im.app.R
import app.im.util.GameUtil

/**
 * Cow (niuniu) results list. The rows use the blackjack result layouts, which bind the same
 * fields; a tap toggles a group's render type and expansion as the other games do.
 */
class CowLotteryResultsAdapter : BaseGameAdapter() {

    /**
     * Only the item is changed here, and no redraw is started in this method. A null item ignores
     * the tap.
     */
    override fun onGroupViewClick(position: Int, v: View) {
        val item = getGroupItem(position) ?: return
        GameUtil.changeGroupRenderType(item)
        item.expanded = !item.expanded
    }

    /**
     * Types 8 to 11 share one layout. Any type not listed here, such as 4 or 5, gets the default
     * group layout.
     */
    override fun getGroupLayoutId(groupType: Int): Int = when (groupType) {
        3 -> R.layout.layout_item_game_black_jack_lottery_result_banker
        0 -> R.layout.layout_item_game_black_jack_lottery_result_single_win
        1 -> R.layout.layout_item_game_black_jack_lottery_result_single_win_bottom
        8, 9, 10, 11 -> R.layout.layout_item_game_black_jack_lottery_result_group_lose
        2 -> R.layout.layout_item_game_black_jack_lottery_result_single_win_total_profit
        7 -> R.layout.layout_item_game_black_jack_lottery_result_space
        6 -> R.layout.layout_item_game_black_jack_lottery_result_head_divider
        else -> R.layout.layout_item_game_black_jack_lottery_result_group
    }

    /**
     * Child types 0 and 1 take the single-win child layout, and every other type takes the plain
     * child layout.
     */
    override fun getChildLayoutId(childType: Int): Int = when (childType) {
        0, 1 -> R.layout.layout_item_game_black_jack_result_child_single_win
        else -> R.layout.layout_item_game_black_jack_result_child
    }

    /**
     * Every type returned must stay below these counts. The group types handled here run from 0 to
     * 11.
     */
    override fun getChildTypeCount(): Int = 6

    override fun getGroupTypeCount(): Int = 12
}
