/*
 * Blackjack receive-detail screen. BaseGameReceiveDetailActivity does the paging, and this
 * subclass feeds it the blackjack view model and fragment.
 */
package lxtx.im.design.ui.activity.games.blackJack

import inject.annotation.creator.Creator
import lxtx.im.design.ui.activity.games.BaseGameReceiveDetailActivity
import lxtx.im.design.ui.frag.game.blackjack.BlackJackCollectionDetailsFragCreator
import lxtx.im.design.viewModel.game.blackJack.ReceiptDetailViewModel
import lxtx.im.model.game.GameReceiveDetail

/**
 * Blackjack receive details: the banker's hand on top, then who received what.
 */
@Creator
class ReceiptDetailActivity : BaseGameReceiveDetailActivity<ReceiptDetailViewModel>() {

    override fun setViews() {
        super.setViews()
        viewModel.liveLotteryResults.observe { showCollection(it) }
        // Only the first part of the collection detail pair goes to the summary.
        viewModel.liveCollectionDetail.observe { showSummary(it.first) }
    }

    /**
     * First loads and retries both go through getGameDetailData with the packet id.
     */
    override fun loadPage(isRetry: Boolean) = viewModel.getGameDetailData(redPacketId, isRetry)

    override fun collectionFrag(detail: GameReceiveDetail) = BlackJackCollectionDetailsFragCreator.create(detail).get()

    /**
     * Resetting the paging resets the whole view model.
     */
    override fun resetPaging() = viewModel.resetAll()
}
