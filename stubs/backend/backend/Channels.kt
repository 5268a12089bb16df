// Stand-in for the backend's group voice calls (api/v1/channel/): one channel per group at a time,
// inviting members, agreeing or refusing, leaving and closing. The voice service itself is
// outside: the stand-in hands out channel ids and per-member uids and tells the members through
// the IM service (invites 123, someone joined 1100, someone left 1101, closed 1102).
//
// The backend's own rules, kept plain: the call closes when its last member leaves; only the
// initiator or a member in the call invites more; a member status is 100 talking, 1 invited.
package backend

class Channel(val channelId: String, val group: Group, val initiator: Account) {
    /** Each member's voice uid and status (TALKING or INVITED). */
    val members = LinkedHashMap<Account, Pair<String, Int>>()
}

class Channels(private val backend: Backend) {
    private val channels = HashMap<Group, Channel>()
    private var next = 0

    /** The call running in [group], if any. */
    fun of(group: Group): Channel? = channels[group]

    private fun group(call: Call): Pair<Account, Group> {
        val me = call.me()
        val group = backend.groups.group(call.required("groupId")) ?: throw Refusal(Groups.NO_GROUP, "no such group")
        if (!group.isMember(me)) throw Refusal(Groups.NOT_MEMBER, "not a member of this group")
        return me to group
    }

    private fun channel(call: Call): Pair<Account, Channel> {
        val (me, group) = group(call)
        val channel = channels[group] ?: throw Refusal(NO_CALL, "no call in this group")
        if (call.param("channelId").isNotEmpty() && call.param("channelId") != channel.channelId) throw Refusal(NO_CALL, "no such call")
        return me to channel
    }

    private fun talk(channel: Channel?): Map<String, Any?> = mapOf(
        "status" to if (channel == null) 0 else 1,
        "agoraChannelId" to channel?.channelId.orEmpty(),
        "agoraChannelMemberList" to channel?.members?.map { (account, member) ->
            mapOf("account" to account.account, "agoraUid" to member.first, "status" to member.second,
                "initiator" to if (account == channel.initiator) 1 else 0)
        }.orEmpty()
    )

    private fun tell(channel: Channel, action: String, to: Collection<Account>, content: Map<String, Any?>) {
        val attachment = Attachment(action, content + mapOf("groupId" to channel.group.groupId, "channelId" to channel.channelId),
            sender = channel.group.groupId, receiver = channel.group.yxGroupId, timestamp = backend.profiles.clock())
        to.forEach { backend.nim.send(it, attachment, session = channel.group.yxGroupId, team = true) }
    }

    private fun invite(me: Account, channel: Channel, call: Call) {
        val invited = call.list("accounts").map { text ->
            // Each entry is an InvitedTalkMember ({"account": ...}) or a bare account
            val id = if (text.trim().startsWith("{")) com.google.gson.JsonParser.parseString(text).asJsonObject["account"]?.asString.orEmpty() else text
            backend.accounts.known(id)
        }.filter { channel.group.isMember(it) && it != me && it !in channel.members }
        invited.forEach { channel.members[it] = uid() to INVITED }
        tell(channel, INVITE, invited, mapOf("key" to me.account, "memberList" to channel.members.keys.map { it.account }))
    }

    private fun uid() = (++next).toString()

    /** [me] leaves; the call closes when nobody is left talking. */
    private fun leave(me: Account, channel: Channel) {
        channel.members.remove(me) ?: return
        val talking = channel.members.filter { it.value.second == TALKING }.keys
        if (talking.isEmpty()) {
            channels.remove(channel.group)
            tell(channel, CLOSED, channel.group.members.keys, emptyMap())
        } else {
            tell(channel, LEFT, talking, mapOf("uid" to me.account, "total" to talking.size))
        }
    }

    fun install() {
        backend.route("api/v1/channel/create") { call ->
            val (me, group) = group(call)
            if (channels.containsKey(group)) throw Refusal(BUSY, "a call is already running in this group")
            val channel = Channel("C" + group.groupId + "-" + uid(), group, me)
            channel.members[me] = uid() to TALKING
            channels[group] = channel
            invite(me, channel, call)
            talk(channel)
        }
        backend.route("api/v1/channel/inviteAgain") { call ->
            val (me, channel) = channel(call)
            if (channel.members[me]?.second != TALKING) throw Refusal(NO_CALL, "not in the call")
            invite(me, channel, call)
            talk(channel)
        }
        backend.route("api/v1/channel/queryGroupAgoraInfo") { call -> talk(channels[group(call).second]) }
        backend.route("api/v1/channel/join/agree") { call ->
            val (me, channel) = channel(call)
            val uid = channel.members[me]?.first ?: uid()
            channel.members[me] = uid to TALKING
            val talking = channel.members.filter { it.value.second == TALKING }.keys
            tell(channel, JOINED, talking - me, mapOf("uid" to me.account, "total" to talking.size))
            mapOf("agoraUid" to uid)
        }
        backend.route("api/v1/channel/join/reject") { call ->
            val (me, channel) = channel(call)
            leave(me, channel)
            emptyMap<String, Any>()
        }
        backend.route("api/v1/channel/exit") { call ->
            val (me, channel) = channel(call)
            leave(me, channel)
            emptyMap<String, Any>()
        }
        // The initiator (or an owner / manager) ends the call for everyone
        backend.route("api/v1/channel/close") { call ->
            val (me, channel) = channel(call)
            if (me != channel.initiator && channel.group.members[me] == Groups.MEMBER) throw Refusal(Groups.NOT_OWNER, "only the initiator closes the call")
            channels.remove(channel.group)
            tell(channel, CLOSED, channel.group.members.keys, emptyMap())
            emptyMap<String, Any>()
        }
    }

    companion object {
        const val TALKING = 100
        const val INVITED = 1

        const val INVITE = "123"
        const val JOINED = "1100"
        const val LEFT = "1101"
        const val CLOSED = "1102"

        const val NO_CALL = "3101"
        const val BUSY = "3102"
    }
}
