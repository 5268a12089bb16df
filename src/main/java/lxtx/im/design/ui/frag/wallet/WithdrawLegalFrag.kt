/*
 * Lists the user's coins through WithdrawCoinViewModel and opens WithdrawOTCActivity for every
 * coin that liveCoinClick reports. defaultCoinId is handed to loadCoins. The click observer is
 * registered before the load starts.
 */
package lxtx.im.design.ui.frag.wallet

import app.live.observe
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.withViewState
import lib.chat.ui.frag.BaseListFrag
import lxtx.im.design.ui.activity.wallet.WithdrawOTCActivityCreator
import lxtx.im.design.viewModel.wallet.WithdrawCoinViewModel

/**
 * Withdrawal in legal currency: the user's coins; the picked one is sold through the OTC desk to a
 * bank card (WithdrawOTCActivity). defaultCoinId picks that coin at once.
 */
@Creator
class WithdrawLegalFrag : BaseListFrag<WithdrawCoinViewModel>() {

    @Arg(optional = true)
    var defaultCoinId: String? = null

    override fun setViews() {
        super.setViews()
        // The observer is tied to this fragment's lifecycle, and each reported coin starts a new
        // OTC withdrawal screen.
        viewModel.liveCoinClick.observe(this) { WithdrawOTCActivityCreator.create(it).start(requireContext()) }
        viewModel.loadCoins(defaultCoinId).withViewState(this).load()
    }
}
