/*
 * The minesweeper open page: its details use the minesweeper package's
 * ReceiveDetailActivityCreator, which has the same simple name as the cow one.
 */
package lxtx.im.design.ui.frag.game.minesweeper

import inject.annotation.creator.Creator
import lxtx.im.design.ui.frag.game.BaseGameOpenRedPacketFrag
import lxtx.im.design.ui.activity.games.minesweeper.ReceiveDetailActivityCreator

@Creator
class MinesweeperOpenRedPacketFrag : BaseGameOpenRedPacketFrag() {
    override fun openDetails() {
        ReceiveDetailActivityCreator.create(gameRedPacketId, groupId).get(requireContext())
    }
}
