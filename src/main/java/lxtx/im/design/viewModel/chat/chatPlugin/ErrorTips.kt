/*
 * Gets the text for a failed request by handing the error to NetToast.getString; the result may be
 * null.
 */
package lxtx.im.design.viewModel.chat.chatPlugin

import app.live.Error
import lxtx.im.design.viewModel.chat.basePlugin.NetToast

/**
 * The text a chat plugin shows for a failed request: the local network failures get their own
 * words, anything else the server's message.
 */
object ErrorTips {

    fun message(error: Error): String? = NetToast.getString(error)
}
