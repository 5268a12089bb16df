package lxtx.im.design.viewModel.chat

import lib.chat.ui.viewModel.BaseViewModel

/**
 * The screen that picks the friend of a new encrypted chat; the contact list fragment does the
 * work and the screen only hosts it.
 */
class SelectEncryptContactsViewModel : BaseViewModel()
