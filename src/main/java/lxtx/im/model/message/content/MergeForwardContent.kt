/*
 * Body of a merged record with two lists: outlineList for the summary lines and forwardMsgList for
 * the full entries.
 */
package lxtx.im.model.message.content

import lxtx.im.model.MessageContent
import lxtx.im.model.message.MergeForwardItem
import lxtx.im.model.message.OutlineMessage
import java.util.ArrayList

/** Body of a merged chat record. */
class MergeForwardContent : MessageContent() {
    var chatRecordId = ""
    var isGroupChat = false
    var sender = ""
    var receiver = ""
    var senderAccount = ""
    var receiverAccount = ""
    /**
     * Both lists are null until set.
     */
    var outlineList: ArrayList<OutlineMessage>? = null
    var forwardMsgList: ArrayList<MergeForwardItem>? = null
}
