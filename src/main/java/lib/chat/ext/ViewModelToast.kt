package lib.chat.ext

import app.live.Error
import vector.design.viewModel.ViewModelEx

/**
 * Shows [error] through [viewModel]'s toast event; see [ViewModelEx.toast].
 */
fun toast(viewModel: ViewModelEx, error: Error) = viewModel.toast(error)
