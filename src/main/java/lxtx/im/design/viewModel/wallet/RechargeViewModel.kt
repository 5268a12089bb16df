package lxtx.im.design.viewModel.wallet

import lib.chat.ui.viewModel.BaseViewModel

/**
 * The recharge screen only switches between its legal and virtual pages, which keep their own
 * state, so this holds none.
 */
class RechargeViewModel : BaseViewModel()
