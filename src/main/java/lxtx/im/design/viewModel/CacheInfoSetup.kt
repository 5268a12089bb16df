/*
 * Points a CacheInfo at the message sender's account, and its callback copies avatarUrl into the
 * message's cacheAvatar.
 */
package lxtx.im.design.viewModel

import lxtx.im.model.ChatMessage
import app.im.util.CacheInfo

class CacheInfoSetup(private val message: ChatMessage) : (CacheInfo) -> Unit {
    override fun invoke(it: CacheInfo) {
        it.setAccount(message.personSenderId)
        it.setBlock {
            message.cacheAvatar = it.avatarUrl
        }
    }
}
