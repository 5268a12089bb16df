// Stand-in for the backend's groups: creating, listing, info, members and their roles, renaming, adding and removing members, leaving and dissolving.
package backend

/** A group; [members] maps each member to its identity: "1" owner, "2" manager, "3" member. */
class Group(val groupId: String, val yxGroupId: String, var name: String, val founder: Account) {
    var iconPath = ""
    var introduction = ""
    /** Whether members may chat privately with each other. */
    var informationFlag = true
    var mute = false
    val members = LinkedHashMap<Account, String>()

    val owner: Account get() = members.entries.first { it.value == Groups.OWNER }.key

    fun isMember(account: Account): Boolean = members.containsKey(account)
}

class Groups(private val backend: Backend) {
    private val groups = LinkedHashMap<String, Group>()
    private var next = 0

    /** By the group id or by its IM (team) id. */
    fun group(id: String): Group? = groups[id] ?: groups.values.firstOrNull { it.yxGroupId == id }

    fun groupsOf(account: Account): List<Group> = groups.values.filter { it.isMember(account) }

    private fun known(call: Call): Group =
        group(call.required("groupId")) ?: throw Refusal(NO_GROUP, "no such group")

    /** The group, when the signed-in account is one of its members. */
    private fun mine(call: Call): Pair<Account, Group> {
        val me = call.me()
        val group = known(call)
        if (!group.isMember(me)) throw Refusal(NOT_MEMBER, "not a member of this group")
        return me to group
    }

    private fun owned(call: Call): Pair<Account, Group> {
        val (me, group) = mine(call)
        if (group.owner != me) throw Refusal(NOT_OWNER, "only the owner may do that")
        return me to group
    }

    private fun managed(call: Call): Pair<Account, Group> {
        val (me, group) = mine(call)
        if (group.members[me] == MEMBER) throw Refusal(NOT_OWNER, "only the owner or a manager may do that")
        return me to group
    }

    /** The group as [me]'s group list has it (the app's GroupInfoModel). */
    private fun info(me: Account, group: Group): Map<String, Any?> = linkedMapOf(
        "account" to me.account,
        "groupId" to group.groupId,
        "yxGroupId" to group.yxGroupId,
        "name" to group.name,
        "founder" to group.founder.account,
        "host" to if (group.founder == me) "1" else "0",
        "groupIconPath" to group.iconPath,
        "introduction" to group.introduction,
        "memberCount" to group.members.size,
        "informationFlag" to group.informationFlag,
        "mute" to group.mute
    )

    private fun member(me: Account, member: Account, identity: String, group: Group): Map<String, Any?> = linkedMapOf(
        "account" to member.account,
        "nickname" to (backend.groupSettings.nicknames[group to member] ?: member.name),
        "remarkName" to backend.friends.remark(me, member),
        "avatarUrl" to member.avatarUrl,
        "identity" to identity
    )

    private fun members(me: Account, group: Group): List<Map<String, Any?>> =
        group.members.map { (account, identity) -> member(me, account, identity, group) }

    /**
     * A group event to [to] (by default every member) as a group message: action, tip text and the
     * group's state; the group id is the sender and [actor] the title, as in the app's group messages.
     */
    fun tell(group: Group, action: String, actor: Account, msg: String,
                     accountIds: List<Account>? = null, to: Collection<Account> = group.members.keys.toList()) {
        val content = linkedMapOf(
            "msg" to msg,
            "groupId" to group.groupId,
            "yxGroupId" to group.yxGroupId,
            "name" to group.name,
            "founder" to group.founder.account,
            "owner" to (group.members.entries.firstOrNull { it.value == OWNER }?.key ?: group.founder).account,
            "groupIconPath" to group.iconPath,
            "memberCount" to group.members.size,
            "accountIds" to accountIds?.map { it.account },
            "informationFlag" to group.informationFlag,
            "mute" to group.mute
        )
        to.forEach {
            val attachment = Attachment(action, content, format = SYSTEM_FORMAT, sender = group.groupId,
                receiver = group.yxGroupId, title = actor.account,
                extra = mapOf("senderName" to actor.name, "groupName" to group.name))
            backend.nim.send(it, attachment, session = group.yxGroupId, team = true)
        }
    }

    private fun names(accounts: List<Account>) = accounts.joinToString(", ") { it.name.ifEmpty { it.account } }

    private fun accounts(call: Call, name: String): List<Account> =
        call.list(name).map { backend.accounts.known(it) }.distinct()

    /** A new group of [founder] (its owner) and [others], who are told of it. */
    fun create(founder: Account, name: String, others: List<Account>): Group {
        next++
        val group = Group((200000 + next).toString(), (300000 + next).toString(), name, founder)
        group.members[founder] = OWNER
        others.forEach { group.members[it] = MEMBER }
        groups[group.groupId] = group
        tell(group, CREATED, founder, "${names(listOf(founder))} invited ${names(others)} to the group", others)
        return group
    }

    fun install() {
        backend.route("api/v1/group/create") { call ->
            val me = call.me()
            val others = accounts(call, "memberAccount").filter { it != me }
            if (others.isEmpty()) throw Refusal(Backend.INCOMPLETE, "a group needs members")
            val group = create(me, call.param("name").ifEmpty { names(listOf(me) + others) }, others)
            group.iconPath = call.param("groupIconPath")
            info(me, group)
        }
        backend.route("api/v1/group/list") { call ->
            val me = call.me()
            mapOf("list" to groupsOf(me).map { info(me, it) })
        }
        backend.route("api/v1/group/yxGroupId") { call ->
            val (_, group) = mine(call)
            mapOf("groupId" to group.groupId, "yxGroupId" to group.yxGroupId)
        }
        backend.route("api/v1/group/avatar") { call ->
            val me = call.me()
            info(me, known(call))
        }
        // Anyone signed in may read a group's card; only members see who else is in it
        val detail: (Call) -> Any? = { call ->
            val me = call.me()
            val group = known(call)
            val member = group.isMember(me)
            mapOf(
                "groupId" to group.groupId,
                "yxGroupId" to group.yxGroupId,
                "name" to group.name,
                "groupIconPath" to group.iconPath,
                "groupIntroduce" to group.introduction,
                "total" to group.members.size,
                "isGroupMember" to member,
                "list" to if (member) members(me, group) else emptyList()
            )
        }
        backend.route("api/v1/group/info", detail)
        backend.route("api/v2/group/info", detail)
        backend.route("api/v1/group/member/list") { call ->
            val (me, group) = mine(call)
            mapOf("list" to members(me, group))
        }
        backend.route("api/v1/group/member/role") { call ->
            val (me, group) = mine(call)
            val role = call.required("role")
            mapOf("list" to group.members.filter { it.value == role }.map { (account, identity) -> member(me, account, identity, group) })
        }
        backend.route("api/v1/group/rename") { call ->
            val (me, group) = managed(call)
            group.name = call.required("name")
            tell(group, INFO_UPDATED, me, "${names(listOf(me))} renamed the group to ${group.name}")
            emptyMap<String, Any>()
        }
        backend.route("api/v1/group/member/add") { call ->
            val (me, group) = mine(call)
            val added = accounts(call, "memberAccount").filter { !group.isMember(it) }
            if (added.isEmpty()) throw Refusal(ALREADY_MEMBER, "already members of this group")
            added.forEach { group.members[it] = MEMBER }
            tell(group, MEMBERS_ADDED, me, "${names(listOf(me))} invited ${names(added)} to the group", added)
            emptyMap<String, Any>()
        }
        // The owner removes anyone else; a manager only plain members
        backend.route("api/v1/group/member/delete") { call ->
            val (me, group) = managed(call)
            val removed = accounts(call, "account")
            if (removed.isEmpty()) throw Refusal(Backend.INCOMPLETE, "account required")
            removed.forEach {
                if (!group.isMember(it)) throw Refusal(NOT_MEMBER, "${it.account} is not a member of this group")
                if (it == me || group.members[it] == OWNER) throw Refusal(NOT_OWNER, "cannot remove ${it.account}")
                if (group.members[me] != OWNER && group.members[it] != MEMBER) throw Refusal(NOT_OWNER, "only the owner removes a manager")
            }
            val before = group.members.keys.toList()
            removed.forEach { group.members.remove(it) }
            tell(group, MEMBERS_REMOVED, me, "${names(listOf(me))} removed ${names(removed)} from the group", removed, before)
            emptyMap<String, Any>()
        }
        backend.route("api/v1/group/transfer") { call ->
            val (me, group) = owned(call)
            val next = backend.accounts.known(call.required("account"))
            if (!group.isMember(next) || next == me) throw Refusal(NOT_MEMBER, "not a member of this group")
            group.members[me] = MEMBER
            group.members[next] = OWNER
            tell(group, OWNER_CHANGED, me, "${names(listOf(next))} is now the owner of the group")
            emptyMap<String, Any>()
        }
        // The owner can't just leave: he hands the group on or dissolves it
        backend.route("api/v1/group/exit") { call ->
            val (me, group) = mine(call)
            if (group.owner == me) throw Refusal(OWNER_EXIT, "the owner must transfer or dissolve the group")
            group.members.remove(me)
            tell(group, MEMBER_LEFT, me, "${names(listOf(me))} left the group", listOf(me))
            emptyMap<String, Any>()
        }
        backend.route("api/v1/group/dissolve") { call ->
            val (me, group) = owned(call)
            tell(group, DISSOLVED, me, "the group was dissolved")
            groups.remove(group.groupId)
            emptyMap<String, Any>()
        }
    }

    companion object {
        const val OWNER = "1"
        const val MANAGER = "2"
        const val MEMBER = "3"

        /** The actions of group events, as the app's message handlers read them. */
        const val DISSOLVED = "104"
        const val MEMBERS_REMOVED = "107"
        const val MEMBER_LEFT = "112"
        const val MEMBERS_ADDED = "113"
        const val INFO_UPDATED = "114"
        const val CREATED = "115"
        const val OWNER_CHANGED = "116"

        /** The format of a group tip in the chat. */
        const val SYSTEM_FORMAT = "-509"

        const val NO_GROUP = "3001"
        const val NOT_MEMBER = "3002"
        const val NOT_OWNER = "3003"
        const val ALREADY_MEMBER = "3004"
        const val OWNER_EXIT = "3005"
    }
}
