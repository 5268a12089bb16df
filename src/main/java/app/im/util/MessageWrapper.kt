/*
 * Converts a stored ChatMessage into its specific subtype by delegating to
 * MessageUtil.transformSpecificMessage.
 */
package app.im.util

import lxtx.im.model.ChatMessage

object MessageWrapper {

    /**
     * A message loaded from the database as a plain ChatMessage, turned into the subtype its
     * action and format name (TransferMessage for format 15, ...).
     */
    fun getWrapMessage(message: ChatMessage): ChatMessage = MessageUtil.transformSpecificMessage(message)
}
