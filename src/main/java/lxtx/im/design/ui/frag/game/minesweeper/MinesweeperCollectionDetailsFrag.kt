/*
 * Reuses CowCollectionDetailsFrag whole and overrides only titleRes, so the layout and data
 * handling are the cow page's.
 */
package lxtx.im.design.ui.frag.game.minesweeper

import inject.annotation.creator.Creator
import lxtx.im.app.R
import lxtx.im.design.ui.frag.game.cow.CowCollectionDetailsFrag

/** The banker's head of a minesweeper round's details: the cow page under the minesweeper title. */
@Creator
class MinesweeperCollectionDetailsFrag : CowCollectionDetailsFrag() {
    override val titleRes: Int = R.string.game_whose_minesweeper_red_packet
}
