/*
 * Closes the view model's session when the flag is true, and ignores false.
 */
package lxtx.im.design.ui.activity.chat

import lxtx.im.design.viewModel.ChatViewModel

internal class ConditionalCloseAction(private val viewModel: ChatViewModel) {

    fun onFlag(flag: Boolean) {
        if (flag) {
            viewModel.session.close()
        }
    }
}
