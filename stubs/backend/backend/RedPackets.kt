// Stand-in for the backend's red packets: sending (the money leaves the sender's wallet and the
// packet goes to the chat as a format-16 message), grabbing once per user, the luck list and sums,
// and the refund of what is left after a day.
//
// The backend's own rules, kept plain: a lucky packet's shares are drawn when it is sent, each at
// random between 0.01 and twice the average of what is left (the last share takes the rest); an
// equal packet has num shares of averageMoney; a one-to-one packet has one share for its receiver.
// After 24 hours (by the server's clock) the rest goes back to the sender and the packet's state
// is 2 (expired); 1 is all taken, 0 still open.
package backend

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Random

class RedPacketRecord(val id: String, val sender: Account, val type: Int, val coin: Coin, val amount: BigDecimal,
                      val shares: MutableList<BigDecimal>, val remarks: String, val acceptId: String,
                      val group: Group?, val gameId: String, val createTime: Long) {
    val grabs = LinkedHashMap<Account, Pair<BigDecimal, Long>>()
    var state = OPEN
    var updateTime = createTime

    val taken: BigDecimal get() = grabs.values.fold(BigDecimal.ZERO) { sum, it -> sum + it.first }

    companion object {
        const val OPEN = 0
        const val ALL_TAKEN = 1
        const val EXPIRED = 2
    }
}

class RedPackets(private val backend: Backend) {
    private val packets = LinkedHashMap<String, RedPacketRecord>()
    private val random = Random()
    private val wallet get() = backend.wallet

    fun byId(id: String): RedPacketRecord = packets[id] ?: throw Refusal(NO_PACKET, "no such red packet")

    /** Shares of [amount] for [num] people at random, each at least 0.01, adding up to [amount]. */
    fun split(amount: BigDecimal, num: Int): MutableList<BigDecimal> {
        val least = BigDecimal("0.01")
        if (amount < least.multiply(BigDecimal(num))) throw Refusal(Wallet.BAD_AMOUNT, "at least 0.01 per share")
        val shares = ArrayList<BigDecimal>()
        var left = amount
        for (i in num downTo 2) {
            val most = left.divide(BigDecimal(i), 2, RoundingMode.DOWN).multiply(BigDecimal(2))
                .min(left - least.multiply(BigDecimal(i - 1)))
            val share = least + (most - least).max(BigDecimal.ZERO).multiply(BigDecimal(random.nextDouble()))
                .setScale(2, RoundingMode.DOWN)
            shares.add(share)
            left -= share
        }
        shares.add(left)
        return shares
    }

    /** Refunds what is left of a packet older than a day. */
    private fun expire(packet: RedPacketRecord) {
        val now = backend.profiles.clock()
        if (packet.state != RedPacketRecord.OPEN || now - packet.createTime < DAY) return
        packet.state = RedPacketRecord.EXPIRED
        packet.updateTime = now
        val rest = packet.amount - packet.taken
        if (rest.signum() > 0) {
            wallet.credit(packet.sender, packet.coin, rest)
            wallet.bill(packet.sender, Wallet.RED_PACKET_GOT, packet.coin, rest, remarks = packet.remarks,
                fields = mapOf("reject" to true, "refundAmount" to wallet.text(rest)))
            backend.nim.notify(packet.sender, Attachment(DRAWBACK, mapOf("id" to packet.id, "amount" to wallet.text(rest),
                "coinName" to packet.coin.coinName, "remarks" to packet.remarks), sender = packet.sender.account,
                receiver = packet.sender.account, timestamp = now))
        }
    }

    fun packet(me: Account, packet: RedPacketRecord): Map<String, Any?> {
        expire(packet)
        return linkedMapOf(
            "id" to packet.id,
            "senderId" to packet.sender.account,
            "name" to packet.sender.name,
            "type" to packet.type,
            "state" to packet.state,
            "coinName" to packet.coin.coinName,
            "coinId" to packet.coin.coinId,
            "remarks" to packet.remarks,
            "amount" to wallet.text(packet.amount),
            "num" to packet.grabs.size + packet.shares.size,
            "receiveCount" to packet.grabs.size,
            "receiveAmount" to (packet.grabs[me]?.first?.let { wallet.text(it) } ?: ""),
            "receiveTotalAmount" to wallet.text(packet.taken),
            "createTime" to packet.createTime,
            "updateTime" to packet.updateTime,
            "gameId" to packet.gameId
        )
    }

    /** Sends a packet of [amount] to [acceptId] (an account or a group); the money leaves at once. */
    fun send(call: Call, me: Account, amount: BigDecimal, coin: Coin, num: Int, type: Int, gameId: String = ""): RedPacketRecord {
        val acceptId = call.required("acceptId")
        val group = backend.groups.group(acceptId)
        if (group != null && !group.isMember(me)) throw Refusal(Groups.NOT_MEMBER, "not a member of this group")
        val to = if (group == null) backend.accounts.known(acceptId) else null
        if (to == me) throw Refusal(Friends.SELF, "that is your own account")
        if (num < 1) throw Refusal(Wallet.BAD_AMOUNT, "at least one share")
        val shares = when {
            group == null -> mutableListOf(amount)
            type == EQUAL -> MutableList(num) { amount.divide(BigDecimal(num), 8, RoundingMode.DOWN) }
            else -> split(amount, num)
        }
        wallet.checkPay(call, me)
        wallet.debit(me, coin, amount)
        val packet = RedPacketRecord(wallet.newId("P"), me, if (group == null) SINGLE else type, coin, amount, shares,
            call.param("remark").ifEmpty { call.param("remarks") }, acceptId, group, gameId, backend.profiles.clock())
        packets[packet.id] = packet
        wallet.bill(me, Wallet.RED_PACKET_SENT, coin, amount, remarks = packet.remarks, other = to)
        val content = mapOf("id" to packet.id, "icoUrl" to coin.icoUrl, "remarks" to packet.remarks, "msg" to packet.remarks)
        if (group != null) {
            val attachment = Attachment(Wallet.GROUP_CHAT, content, RED_PACKET_FORMAT, sender = me.account,
                receiver = group.groupId, timestamp = packet.createTime)
            // every member gets it, the sender too: the app shows its own packet only as the server hands it
            group.members.keys.forEach { backend.nim.send(it, attachment, session = group.yxGroupId, team = true) }
        } else if (to != null) {
            val attachment = Attachment(Wallet.CHAT, content, RED_PACKET_FORMAT, sender = me.account,
                receiver = to.account, timestamp = packet.createTime)
            backend.nim.send(to, attachment, session = me.account)
            // the sender's own copy, in the chat with the receiver
            backend.nim.send(me, attachment, session = to.account)
        }
        return packet
    }

    /** [me] takes the next share; each account once, a one-to-one packet only its receiver. */
    fun grab(me: Account, packet: RedPacketRecord): BigDecimal {
        expire(packet)
        packet.grabs[me]?.let { return it.first }
        if (packet.state == RedPacketRecord.EXPIRED) throw Refusal(EXPIRED, "the red packet has expired")
        if (packet.group == null && !me.account.equals(packet.acceptId, ignoreCase = true)) {
            throw Refusal(NOT_YOURS, "this red packet is not for you")
        }
        if (packet.group != null && !packet.group.isMember(me)) throw Refusal(Groups.NOT_MEMBER, "not a member of this group")
        if (packet.shares.isEmpty()) throw Refusal(ALL_TAKEN, "all taken")
        val share = packet.shares.removeAt(0)
        val now = backend.profiles.clock()
        packet.grabs[me] = share to now
        packet.updateTime = now
        if (packet.shares.isEmpty()) packet.state = RedPacketRecord.ALL_TAKEN
        wallet.credit(me, packet.coin, share)
        wallet.bill(me, Wallet.RED_PACKET_GOT, packet.coin, share, remarks = packet.remarks, other = packet.sender)
        // The sender sees "taken" tips (format 17) in the chat
        if (me != packet.sender) {
            val tip = Attachment(if (packet.group != null) Wallet.GROUP_CHAT else Wallet.CHAT,
                mapOf("id" to packet.id, "msg" to "${me.name.ifEmpty { me.account }} took your red packet",
                    "last" to packet.shares.isEmpty(), "icoUrl" to packet.coin.icoUrl, "remarks" to packet.remarks),
                TAKEN_FORMAT, sender = me.account, receiver = packet.group?.groupId ?: packet.sender.account, timestamp = now)
            backend.nim.send(packet.sender, tip, session = packet.group?.yxGroupId ?: me.account, team = packet.group != null)
        }
        return share
    }

    private fun sum(me: Account, packet: RedPacketRecord): Map<String, Any?> = packet(me, packet) + mapOf(
        "redPacketId" to packet.id,
        "totalAmount" to wallet.text(packet.amount),
        "leftAmount" to wallet.text(packet.amount - packet.taken)
    )

    fun install() {
        backend.route("api/v1/wallet/redPacket/send") { call ->
            val me = call.me()
            val coin = wallet.coin(call.required("coinId"))
            val type = call.param("type").toIntOrNull() ?: SINGLE
            val num = call.param("num").toIntOrNull() ?: 1
            val amount = if (type == EQUAL && call.param("averageMoney").isNotEmpty()) {
                wallet.amount(call.param("averageMoney")).multiply(BigDecimal(num))
            } else wallet.amount(call.required("amount"))
            val packet = send(call, me, amount, coin, num, type, call.param("gameId"))
            packet(me, packet) + ("redPacketId" to packet.id)
        }
        backend.route("api/v1/wallet/redPacket/get") { call ->
            val me = call.me()
            val packet = byId(call.required("redPacketId"))
            grab(me, packet)
            packet(me, packet)
        }
        backend.route("api/v1/wallet/redPacket/luck/list") { call ->
            val me = call.me()
            val packet = byId(call.required("redPacketId"))
            val best = if (packet.type == LUCKY && packet.state == RedPacketRecord.ALL_TAKEN) packet.grabs.values.maxOf { it.first } else null
            val list = packet.grabs.map { (account, grab) ->
                mapOf("account" to account.account, "userAvatarUrl" to account.avatarUrl,
                    "remarkName" to backend.friends.remark(me, account).ifEmpty { account.name },
                    "createTime" to grab.second.toString(), "amount" to wallet.text(grab.first), "lucky" to (grab.first == best))
            }
            mapOf("list" to wallet.page(list, call.param("page"), call.param("size")))
        }
        backend.route("api/v1/wallet/redPacket/single/sum") { call -> sum(call.me(), byId(call.required("redPacketId"))) }
        backend.route("api/v1/wallet/redPacket/group/sum") { call -> sum(call.me(), byId(call.required("redPacketId"))) }
    }

    companion object {
        const val SINGLE = 0
        const val LUCKY = 1
        const val EQUAL = 2

        const val DAY = 24 * 60 * 60 * 1000L

        /** The chat formats of a red packet and of its "taken" tip; the action of a refund. */
        const val RED_PACKET_FORMAT = "16"
        const val TAKEN_FORMAT = "17"
        const val DRAWBACK = "430"

        const val NO_PACKET = "5101"
        const val EXPIRED = "5102"
        const val ALL_TAKEN = "5103"
        const val NOT_YOURS = "5104"
    }
}
