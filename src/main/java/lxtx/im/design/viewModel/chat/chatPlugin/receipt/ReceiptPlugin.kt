/*
 * Sets the contract for read receipts in both directions: sending them for messages on screen, and
 * marking the user's own messages as read.
 */
package lxtx.im.design.viewModel.chat.chatPlugin.receipt

interface ReceiptPlugin {

    /** Sends read receipts for the other side's messages shown between the two positions. */
    fun postMessageBatchRead(firstPos: Int, lastPos: Int)

    /** Marks the own messages as read by the other side. */
    fun setMessageStatusBatch(mids: List<String>)
}
