package lxtx.im.design.viewModel.exchange

import lib.chat.ui.viewModel.BaseViewModel

/**
 * Host of the buyer's order tabs; each tab fragment loads its own list.
 */
class ExchangeTransactionManagementViewModel : BaseViewModel()
