package lxtx.im.design.viewModel

import lib.chat.ui.viewModel.BaseWebViewModel

/**
 * View model of the plain web screens (payroll binding and its pages); they need no data of their
 * own beyond the page.
 */
class CommonWebViewModel : BaseWebViewModel()
