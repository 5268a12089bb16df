package lxtx.im.design.viewModel.exchange

import lib.chat.ui.viewModel.BaseViewModel

/**
 * Host of the merchant management tabs; each tab fragment loads its own list.
 */
class ExchangeMerchantManagementViewModel : BaseViewModel()
