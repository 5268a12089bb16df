/*
 * Blackjack's open page: its details are the blackjack receipt screen, opened with this packet's
 * id and its group.
 */
package lxtx.im.design.ui.frag.game.blackjack

import inject.annotation.creator.Creator
import lxtx.im.design.ui.frag.game.BaseGameOpenRedPacketFrag
import lxtx.im.design.ui.activity.games.blackJack.ReceiptDetailActivityCreator

@Creator
class BlackJackOpenRedPacketFrag : BaseGameOpenRedPacketFrag() {
    override fun openDetails() {
        ReceiptDetailActivityCreator.create(gameRedPacketId, groupId).get(requireContext())
    }
}
