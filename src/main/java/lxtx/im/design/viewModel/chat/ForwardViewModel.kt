package lxtx.im.design.viewModel.chat

import lib.chat.ui.viewModel.BaseViewModel

/**
 * The forward screen; its two pages (recent chats, friends) do the work.
 */
class ForwardViewModel : BaseViewModel()
