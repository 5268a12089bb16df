/*
 * The minesweeper game-over page, with all behaviour from BaseGameOverFrag.
 */
package lxtx.im.design.ui.frag.game.minesweeper

import inject.annotation.creator.Creator
import lxtx.im.design.ui.frag.game.BaseGameOverFrag


@Creator
class MinesweeperGameOverFrag : BaseGameOverFrag() {

}
