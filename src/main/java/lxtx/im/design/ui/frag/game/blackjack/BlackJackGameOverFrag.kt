/*
 * Blackjack's game-over page, with all behaviour from BaseGameOverFrag.
 */
package lxtx.im.design.ui.frag.game.blackjack

import inject.annotation.creator.Creator
import lxtx.im.design.ui.frag.game.BaseGameOverFrag


@Creator
class BlackJackGameOverFrag : BaseGameOverFrag() {

}
