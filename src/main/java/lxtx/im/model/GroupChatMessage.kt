package lxtx.im.model

/**
 * Messages of one sender in a group marked read together: contents are their mids, receiver is
 * the sender's account (the form api/v1/message/read/batch takes for one chat).
 */
class GroupChatMessage(var contents: ArrayList<String>, var receiver: String)
