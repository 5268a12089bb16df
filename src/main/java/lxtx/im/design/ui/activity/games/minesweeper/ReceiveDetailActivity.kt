/*
 * Minesweeper receive-detail screen on BaseGameReceiveDetailActivity. Unlike blackjack, it keeps
 * the list itself: it clears the list on reset and appends each page in onPage.
 */
package lxtx.im.design.ui.activity.games.minesweeper

import inject.annotation.creator.Creator
import lxtx.im.design.ui.activity.games.BaseGameReceiveDetailActivity
import lxtx.im.design.ui.frag.game.minesweeper.MinesweeperCollectionDetailsFragCreator
import lxtx.im.design.viewModel.game.MinesweeperReceiveDetailViewModel
import lxtx.im.model.game.GameReceiveDetail

/**
 * Minesweeper receive details: the sender's packet on top, then who received what. The view
 * model only posts the pages, so this screen adds their records to the list.
 */
@Creator
class ReceiveDetailActivity : BaseGameReceiveDetailActivity<MinesweeperReceiveDetailViewModel>() {

    override fun setViews() {
        super.setViews()
        viewModel.liveLotteryResults.observe {
            showCollection(it)
            // The collection header and the summary come from the same results value; the summary
            // uses its receiptDesc.
            showSummary(it.receiptDesc)
        }
    }

    override fun loadPage(isRetry: Boolean) = viewModel.getGameDetailData(redPacketId, isRetry)

    override fun collectionFrag(detail: GameReceiveDetail) = MinesweeperCollectionDetailsFragCreator.create(detail).get()

    override fun resetPaging() {
        viewModel.resetAll()
        // The view model's stored records are cleared too, so a reset keeps no rows from earlier
        // pages.
        viewModel.clearData()
    }

    /** Stamps the page's records with the packet's coins and adds them to the list. */
    override fun onPage(detail: GameReceiveDetail) {
        detail.recordList?.forEach {
            // Every record gets the same fixed type plus the packet's coin and game coin from the
            // view model, all before addData stores it.
            it.type = "4"
            it.coin = viewModel.coin
            it.gameCoin = viewModel.gameCoin
        }
        viewModel.addData(detail.recordList)
        super.onPage(detail)
    }
}
