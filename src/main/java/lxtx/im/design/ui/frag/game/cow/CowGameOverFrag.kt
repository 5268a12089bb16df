/*
 * The cow game's game-over page, with all behaviour from BaseGameOverFrag.
 */
package lxtx.im.design.ui.frag.game.cow

import inject.annotation.creator.Creator
import lxtx.im.design.ui.frag.game.BaseGameOverFrag


@Creator
class CowGameOverFrag : BaseGameOverFrag() {

}
