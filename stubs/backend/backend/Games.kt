// Stand-in for the backend's group games: red packets with a stake (blackjack and cow) and
// minesweeper packets, joining, settling, the game lists and configs, the game managers, and the
// wallet's game result lists (swept).
//
// The backend's own rules, kept plain:
// - a staked game (types 1 cow and 2 blackjack): the banker pays the packet and puts gameAmount in the bank; the
//   packet is split into num + 1 lucky shares and the banker takes the first. A player who joins
//   stakes gameAmount / num and draws a share. A share's points are its last cent digit (its niu; 0 counts
//   as 10). When every seat is taken, the time is up or the banker ends it, each player with more
//   points than the banker wins its stake from the bank, fewer loses it to the banker, the same
//   gets it back; what is left of the bank and the packet goes back to the banker;
// - minesweeper (type 3): the sender pays the packet, num lucky shares, and names a point 0-9; a
//   player whose share ends in that cent digit pays the sender the packet's amount (odds 1);
// - the game lasts `time` seconds (60 when not given) by the server's clock.
package backend

import java.math.BigDecimal
import java.math.RoundingMode

class GameRound(val id: String, val type: Int, val banker: Account, val group: Group, val coin: Coin,
                val amount: BigDecimal, val gameCoin: Coin, val bank: BigDecimal, val num: Int,
                val shares: MutableList<BigDecimal>, val point: String, val remarks: String,
                val startTime: Long, val duration: Long) {
    val bankerShare: BigDecimal? = if (type == Games.MINESWEEPER) null else shares.removeAt(0)
    /** Each player's share, stake and, once settled, what it won (negative: lost). */
    val players = LinkedHashMap<Account, Triple<BigDecimal, BigDecimal, BigDecimal?>>()
    var closed = false
}

class Games(private val backend: Backend) {
    val rounds = LinkedHashMap<String, GameRound>()
    /** The accounts of each group that may start games; none listed means every member. */
    val initiators = HashMap<Group, MutableSet<Account>>()
    private val wallet get() = backend.wallet

    private val catalogue = listOf(BLACK_JACK to "Blackjack", COW to "Cow", MINESWEEPER to "Minesweeper")

    private fun gameName(type: Int) = catalogue.first { it.first == type }.second

    private fun games(groupId: String) = catalogue.map { (type, name) ->
        mapOf("id" to type, "gameId" to type.toString(), "type" to type, "name" to name, "icon" to "games/$type.png",
            "image" to "games/$type.png", "initiateFlag" to true, "leaves" to 0, "groupId" to groupId)
    }

    private fun round(call: Call): GameRound =
        rounds[call.required("redPacketId")] ?: throw Refusal(RedPackets.NO_PACKET, "no such game")

    private fun group(call: Call): Pair<Account, Group> {
        val me = call.me()
        val group = backend.groups.group(call.required("groupId")) ?: throw Refusal(Groups.NO_GROUP, "no such group")
        if (!group.isMember(me)) throw Refusal(Groups.NOT_MEMBER, "not a member of this group")
        return me to group
    }

    private fun points(share: BigDecimal): Int =
        share.movePointRight(2).setScale(0, RoundingMode.DOWN).toBigInteger().mod(java.math.BigInteger.TEN).toInt().let { if (it == 0) 10 else it }

    private fun hit(round: GameRound, share: BigDecimal) = points(share) % 10 == round.point.toIntOrNull()

    private fun tell(round: GameRound, action: String, content: Map<String, Any?>) {
        // the app takes a game notice's sender as its group
        val attachment = Attachment(action, content, sender = round.group.groupId, receiver = round.group.groupId,
            timestamp = backend.profiles.clock())
        round.group.members.keys.forEach { backend.nim.send(it, attachment, session = round.group.yxGroupId, team = true) }
    }

    /** Settles [round] when it is over (or [now] forces it): the stakes move and the rest goes back. */
    private fun settle(round: GameRound, now: Boolean = false) {
        if (round.closed) return
        val over = round.shares.isEmpty() || backend.profiles.clock() >= round.startTime + round.duration
        if (!over && !now) return
        round.closed = true
        val left = round.shares.fold(BigDecimal.ZERO) { sum, it -> sum + it }
        round.shares.clear()
        var bank = round.bank
        if (round.type != MINESWEEPER) {
            val banker = points(round.bankerShare!!)
            round.players.entries.forEach { entry ->
                val (share, stake, _) = entry.value
                val won = when {
                    points(share) > banker -> stake.min(bank)
                    points(share) < banker -> stake.negate()
                    else -> BigDecimal.ZERO
                }
                bank -= won
                wallet.credit(entry.key, round.gameCoin, stake + won)
                wallet.bill(entry.key, Wallet.GAME, round.gameCoin, won.abs(), remarks = round.remarks, other = round.banker,
                    fields = mapOf("isWin" to (won.signum() > 0), "gameType" to round.type.toString(), "gameName" to gameName(round.type)))
                entry.setValue(Triple(share, stake, won))
            }
            // The bank after the wins and the lost stakes, and the banker's own share
            val back = bank + round.bankerShare
            wallet.credit(round.banker, round.gameCoin, back)
            wallet.bill(round.banker, Wallet.GAME, round.gameCoin, back, remarks = round.remarks, fields = mapOf("gameType" to round.type.toString(), "gameName" to gameName(round.type)))
        }
        if (left.signum() > 0) {
            wallet.credit(round.banker, round.coin, left)
            wallet.bill(round.banker, Wallet.RED_PACKET_GOT, round.coin, left, remarks = round.remarks,
                fields = mapOf("reject" to true, "refundAmount" to wallet.text(left)))
        }
        tell(round, FINISHED, mapOf("redPacketId" to round.id, "bankerId" to round.banker.account, "bankerName" to round.banker.name))
    }

    fun start(call: Call, type: Int, amount: BigDecimal, coin: Coin, gameCoin: Coin, bank: BigDecimal, point: String): GameRound {
        val (me, group) = group(call)
        val allowed = initiators[group].orEmpty()
        if (allowed.isNotEmpty() && me !in allowed) throw Refusal(Groups.NOT_OWNER, "you may not start games in this group")
        val num = call.required("num").toIntOrNull()?.takeIf { it > 0 } ?: throw Refusal(Wallet.BAD_AMOUNT, "num must be above zero")
        val shares = backend.redPackets.split(amount, if (type == MINESWEEPER) num else num + 1)
        wallet.checkPay(call, me)
        if (coin == gameCoin) wallet.debit(me, coin, amount + bank) else {
            if (wallet.balance(me, gameCoin) < bank) throw Refusal(Wallet.NOT_ENOUGH, "balance not enough")
            wallet.debit(me, coin, amount)
            wallet.debit(me, gameCoin, bank)
        }
        val seconds = call.param("time").toLongOrNull()?.takeIf { it > 0 } ?: 60
        val round = GameRound(wallet.newId("G"), type, me, group, coin, amount, gameCoin, bank, num, shares, point,
            call.param("remarks"), backend.profiles.clock(), seconds * 1000)
        rounds[round.id] = round
        wallet.bill(me, Wallet.GAME, coin, amount + if (coin == gameCoin) bank else BigDecimal.ZERO, remarks = round.remarks,
            fields = mapOf("gameType" to type.toString(), "gameName" to gameName(type)))
        tell(round, STARTED, detail(round) + mapOf("startTime" to round.startTime, "continueTime" to seconds))
        return round
    }

    private fun detail(round: GameRound): Map<String, Any?> = linkedMapOf(
        "id" to round.id, "redPacketId" to round.id, "taskId" to round.id, "gameType" to round.type.toString(),
        "type" to round.type, "gameNum" to round.num, "joinNum" to round.players.size, "amount" to wallet.text(round.amount),
        "coinId" to round.coin.coinId, "coinName" to round.coin.coinName, "icoUrl" to round.coin.icoUrl,
        "gameAmount" to wallet.text(round.bank), "gameAmountAll" to wallet.text(round.bank), "remarks" to round.remarks,
        "bankerId" to round.banker.account, "bankerName" to round.banker.name, "thunderPoint" to round.point, "odds" to "1",
        "senderId" to round.banker.account, "name" to round.banker.name, "state" to if (round.closed) 1 else 0,
        "num" to round.num, "receiveCount" to round.players.size, "createTime" to round.startTime
    )

    private fun gameCoins(me: Account) = wallet.coins.map { wallet.walletCoin(me, it) }

    fun install() {
        backend.route("api/v1/wallet/game/list") { call ->
            call.me()
            mapOf("list" to games(""))
        }
        backend.route("api/v1/game/list") { call ->
            val (_, group) = group(call)
            mapOf("list" to games(group.groupId))
        }
        backend.route("api/v1/game/config") { call ->
            val (me, _) = group(call)
            val coin = wallet.walletCoin(me, wallet.coin(wallet.purse(me).defaultCoinId))
            mapOf("gameRuleUrl" to backend.url + "games/rules/" + call.param("gameType"), "interval" to listOf(30, 60, 120, 300),
                "mode" to 0, "numAndMultiplesRespList" to emptyList<Any>(), "thunderPoints" to (0..9).map { it.toString() },
                "defaultThunderPoint" to "0", "player" to mapOf("minNum" to 1, "maxNum" to 20),
                "gameCoin" to coin, "gameCoinList" to gameCoins(me), "redpacketCoin" to coin)
        }
        backend.route("api/v1/game/send") { call ->
            val type = call.required("gameType").toIntOrNull()?.takeIf { it == BLACK_JACK || it == COW }
                ?: throw Refusal(Backend.INCOMPLETE, "gameType must be 1 or 2")
            detail(start(call, type, wallet.amount(call.required("redPackAmount")), wallet.coin(call.required("redPackCoinId")),
                wallet.coin(call.required("gameCoinId")), wallet.amount(call.required("gameAmount")), ""))
        }
        backend.route("api/v1/game/minesweeper/send") { call ->
            val point = call.required("point").takeIf { it.length == 1 && it[0].isDigit() }
                ?: throw Refusal(Backend.INCOMPLETE, "point must be a digit")
            val coin = wallet.coin(call.required("coinId"))
            detail(start(call, MINESWEEPER, wallet.amount(call.required("amount")), coin, coin, BigDecimal.ZERO, point))
        }
        // A player joins once, pays its stake with its pay password and draws a share
        backend.route("api/v1/game/join") { call ->
            val me = call.me()
            val round = round(call)
            settle(round)
            if (!round.group.isMember(me)) throw Refusal(Groups.NOT_MEMBER, "not a member of this group")
            if (me == round.banker) throw Refusal(Friends.SELF, "the banker does not join")
            if (round.players.containsKey(me)) throw Refusal(RedPackets.ALL_TAKEN, "already joined")
            if (round.closed || round.shares.isEmpty()) throw Refusal(RedPackets.ALL_TAKEN, "the game is over")
            wallet.checkPay(call, me, "password")
            val stake = if (round.type == MINESWEEPER) round.amount else round.bank.divide(BigDecimal(round.num), 8, RoundingMode.DOWN)
            if (wallet.balance(me, round.gameCoin) < stake) throw Refusal(Wallet.NOT_ENOUGH, "balance not enough")
            val share = round.shares.removeAt(0)
            wallet.credit(me, round.coin, share)
            wallet.bill(me, Wallet.RED_PACKET_GOT, round.coin, share, remarks = round.remarks, other = round.banker)
            if (round.type == MINESWEEPER) {
                val lost = if (hit(round, share)) stake else BigDecimal.ZERO
                if (lost.signum() > 0) {
                    wallet.debit(me, round.coin, lost)
                    wallet.credit(round.banker, round.coin, lost)
                    wallet.bill(me, Wallet.GAME, round.coin, lost, remarks = round.remarks, other = round.banker, fields = mapOf("isWin" to false))
                    wallet.bill(round.banker, Wallet.GAME, round.coin, lost, remarks = round.remarks, other = me, fields = mapOf("isWin" to true))
                }
                round.players[me] = Triple(share, BigDecimal.ZERO, lost.negate())
            } else {
                wallet.debit(me, round.gameCoin, stake)
                round.players[me] = Triple(share, stake, null)
            }
            settle(round)
            mapOf("name" to me.name, "amount" to wallet.text(share), "redPacketId" to round.id)
        }
        backend.route("api/v1/game/result") { call ->
            val round = round(call)
            settle(round)
            detail(round)
        }
        // Named getWaitingGameNum in the app: the banker ends the game now
        backend.route("api/v1/game/terminate") { call ->
            val me = call.me()
            val round = round(call)
            if (round.banker != me) throw Refusal(Groups.NOT_OWNER, "only the banker ends the game")
            settle(round, now = true)
            emptyMap<String, Any>()
        }
        // Named terminateGame in the app: the group's game still running, or an empty game
        backend.route("api/v1/game/waiting") { call ->
            val (_, group) = group(call)
            rounds.values.onEach { settle(it) }.lastOrNull { it.group == group && !it.closed }
                ?.let { detail(it) + ("groupId" to group.groupId) } ?: emptyMap<String, Any>()
        }
        // Games start at once, none is queued: deleting one nobody joined yet cancels it
        backend.route("api/v1/game/waiting/delete") { call ->
            val (me, _) = group(call)
            val round = rounds[call.required("taskId")] ?: throw Refusal(RedPackets.NO_PACKET, "no such game")
            if (round.banker != me) throw Refusal(Groups.NOT_OWNER, "only the banker cancels the game")
            if (round.players.isNotEmpty()) throw Refusal(RedPackets.ALL_TAKEN, "players have joined")
            settle(round, now = true)
            emptyMap<String, Any>()
        }
        backend.route("api/v1/game/manager") { call ->
            val (me, group) = group(call)
            val list = initiators[group].orEmpty()
            mapOf("isAll" to list.isEmpty(), "initiatorList" to list.map { member(me, group, it) })
        }
        // Type 1: the accounts that may start games; any other: the members who may not
        backend.route("api/v1/game/manager/list") { call ->
            val (me, group) = group(call)
            val list = initiators[group].orEmpty()
            val members = if (call.param("type") == "1") list.toList() else group.members.keys.filter { it !in list }
            mapOf("list" to members.map { member(me, group, it) })
        }
        backend.route("api/v1/game/manager/delete") { call ->
            val (me, group) = group(call)
            if (group.members[me] == Groups.MEMBER) throw Refusal(Groups.NOT_OWNER, "only the owner or a manager may do that")
            val removed = call.list("members").mapNotNull { backend.accounts.byAccount(it) }
            initiators[group]?.removeAll(removed.toSet())
            emptyMap<String, Any>()
        }
        backend.route("api/v1/wallet/swept/list") { call ->
            val me = call.me()
            val round = round(call)
            settle(round)
            val list = round.players.map { (account, result) ->
                val won = result.third
                mapOf("name" to account.name, "avatar" to account.avatarUrl, "roleType" to GameRole.PLAYER,
                    "amount" to wallet.text(result.first), "robbedAmount" to wallet.text(result.first),
                    "winAmount" to (won?.let { wallet.text(it.abs()) } ?: ""), "finalAmount" to wallet.text(result.first + (won ?: BigDecimal.ZERO)),
                    "finalWinState" to when { won == null -> ""; won.signum() > 0 -> "1"; won.signum() < 0 -> "0"; else -> "2" },
                    "niu" to (points(result.first) % 10).toString(), "sum" to points(result.first).toString(),
                    "thunderPoint" to round.point, "multiples" to "1", "redPacketAmount" to wallet.text(round.amount))
            }
            detail(round) + mapOf("recordList" to wallet.page(list, call.param("page"), call.param("size")),
                "coin" to round.coin.coinName, "gameCoin" to round.gameCoin.coinName, "gameMode" to "0",
                "gameRole" to if (me == round.banker) GameRole.BANKER else GameRole.PLAYER,
                "multiples" to "1", "redPacketAmount" to wallet.text(round.amount))
        }
        backend.route("api/v1/wallet/swept/user/detail") { call ->
            call.me()
            val round = round(call)
            settle(round)
            val list = round.players.map { (account, result) ->
                mapOf("name" to account.name, "avatar" to account.avatarUrl, "amount" to wallet.text(result.first),
                    "coin" to round.coin.coinName, "gameCoin" to round.gameCoin.coinName, "niu" to (points(result.first) % 10).toString(),
                    "sum" to wallet.text(result.second), "type" to round.type.toString(), "createTime" to round.startTime.toString(),
                    "win" to ((result.third ?: BigDecimal.ZERO).signum() > 0), "winAmount" to wallet.text((result.third ?: BigDecimal.ZERO).abs()),
                    "thunderPointFlag" to (round.type == MINESWEEPER && hit(round, result.first)))
            }
            mapOf("bankerName" to round.banker.name, "bankerAvatar" to round.banker.avatarUrl,
                "playerAmount" to wallet.text(round.players.values.fold(BigDecimal.ZERO) { sum, it -> sum + it.second }),
                "playerSum" to round.players.size.toString(), "coin" to round.coin.coinName, "gameCoin" to round.gameCoin.coinName,
                "remarks" to round.remarks, "receiveNum" to round.players.size.toString(), "redPacketSum" to wallet.text(round.amount),
                "startTime" to round.startTime.toString(), "endTime" to (round.startTime + round.duration).toString(),
                "recordList" to wallet.page(list, call.param("page"), call.param("size")))
        }
    }

    private fun member(me: Account, group: Group, account: Account) = mapOf(
        "account" to account.account, "nickname" to account.name, "remarkName" to backend.friends.remark(me, account),
        "avatarUrl" to account.avatarUrl, "identity" to (group.members[account] ?: ""))

    private object GameRole {
        const val BANKER = "1"
        const val PLAYER = "3"
    }

    companion object {
        const val COW = 1
        const val BLACK_JACK = 2
        const val MINESWEEPER = 3

        /** The actions of a game's start and end in the group. */
        const val STARTED = "431"
        const val FINISHED = "434"
    }
}
