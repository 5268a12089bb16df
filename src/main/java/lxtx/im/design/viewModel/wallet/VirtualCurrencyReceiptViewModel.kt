package lxtx.im.design.viewModel.wallet

import lib.chat.ui.viewModel.BaseViewModel

/**
 * The screen holds only the virtual recharge page, which keeps its own state, so this holds none.
 */
class VirtualCurrencyReceiptViewModel : BaseViewModel()
