/*
 * Property-style shortcuts over existing getters: the saved red packet coin, the free-pay setup
 * time, and a view model's toaster.
 */
package lxtx.im.design.viewModel.game

import lib.chat.ui.viewModel.BaseViewModel
import lib.chat.ui.viewModel.Toaster
import lxtx.im.facade.GameAuthorizedPrefs
import lxtx.im.facade.SpUser
import wallet.export.model.WalletCoins

/** The game settings last used, as the start-game form reads them. */
val SpUser.redPacketCoin: WalletCoins?
    get() = getRedPacketCoin()

val GameAuthorizedPrefs.freePaySetupTime: Long
    get() = getFreePaySetupTime()

val BaseViewModel.toast: Toaster
    get() = toaster()
