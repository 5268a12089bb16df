// Stand-in for the backend's message sending: it stores each message and hands it on through the IM service, to the receiver or to the group's other members.
package backend

import java.util.concurrent.CopyOnWriteArrayList

/** A message as the backend keeps it: [to] is the receiving account or group id. */
class StoredMessage(val mid: String, val from: Account, val to: String, val group: Boolean, val attachment: Attachment)

class Messages(private val backend: Backend) {
    // Read by tests while the server thread adds to it
    private val messages = CopyOnWriteArrayList<StoredMessage>()

    /** Every message sent so far, oldest first. */
    fun all(): List<StoredMessage> = messages.toList()

    fun install() {
        // A group message names the group (its id or IM id) as receiver and the group id as
        // sender, with the sending account as title; a one-to-one message names the two accounts.
        backend.route("api/v1/message/send") { call ->
            val me = call.me()
            val receiver = call.required("receiver")
            val action = call.required("action")
            val group = backend.groups.group(receiver)
            if (group == null && !call.param("sender").equals(me.account, ignoreCase = true)) {
                throw Refusal(NOT_SENDER, "the sender must be the signed-in account")
            }
            val attachment = Attachment(action, call.param("content"), call.param("format").ifEmpty { "0" },
                call.param("sender"), receiver, call.param("extra"), call.param("title"),
                timestamp = backend.profiles.clock())
            if (group != null) {
                if (!group.isMember(me)) throw Refusal(Groups.NOT_MEMBER, "not a member of this group")
                group.members.keys.filter { it != me }.forEach {
                    backend.nim.send(it, attachment, session = group.yxGroupId, team = true)
                }
                messages.add(StoredMessage(attachment.mid, me, group.groupId, true, attachment))
            } else {
                val to = backend.accounts.known(receiver)
                if (backend.nim.blocks(to, me)) throw Refusal(Friends.BLOCKED, "the receiver does not accept your messages")
                backend.nim.send(to, attachment, session = me.account)
                messages.add(StoredMessage(attachment.mid, me, to.account, false, attachment))
            }
            mapOf("mid" to attachment.mid, "timestamp" to attachment.timestamp.toString())
        }
    }

    companion object {
        const val NOT_SENDER = "4001"
    }
}
