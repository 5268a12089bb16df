/*
 * The cow game's open page: its details open the cow package's receive-detail screen for this
 * packet and group.
 */
package lxtx.im.design.ui.frag.game.cow

import inject.annotation.creator.Creator
import lxtx.im.design.ui.frag.game.BaseGameOpenRedPacketFrag
import lxtx.im.design.ui.activity.games.cow.ReceiveDetailActivityCreator

@Creator
class CowOpenRedPacketFrag : BaseGameOpenRedPacketFrag() {
    override fun openDetails() {
        ReceiveDetailActivityCreator.create(gameRedPacketId, groupId).get(requireContext())
    }
}
