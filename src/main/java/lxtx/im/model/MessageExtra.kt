package lxtx.im.model

import java.io.Serializable

/** The extra JSON of a message: the sender's display name and, in a group, the group name. */
class MessageExtra : Serializable {
    var senderName = ""
    var groupName = ""
    var remarkName = ""
}
