/*
 * Declares the operations an encrypted-chat plugin provides: starting an encrypted chat with an
 * account, handling incoming encrypted messages and burn-time settings, and deleting burned chat
 * messages.
 */
package lxtx.im.design.viewModel.chat.chatPlugin.encrypt

import app.live.ActionLive
import lib.chat.model.Code
import lxtx.im.model.message.EncryptAbleMessage
import lxtx.im.model.message.EncryptBurnSetMessage
import lxtx.im.model.message.EncryptMessage

interface EncryptPlugin {

    fun liveEncrypt(): LiveEncrypt

    fun createEncryptChat(account: String): ActionLive<Code>

    fun receiveEncryptMessage(msg: EncryptAbleMessage)

    fun onOppositeQuit(encryptKey: String)

    fun receiveSetBurnTime(msg: EncryptBurnSetMessage)

    fun receiveEncryptReply(msg: EncryptMessage)

    fun removeBurnChatMsg(delChatIdList: List<String>)

    /**
     * The return type is nullable, so callers must handle a null result as well as an ActionLive.
     */
    fun saveBurnTime(second: Int, timeStr: String): ActionLive<Code>?
}
