/*
 * Takes a player through a cow round's game red packet up to the round's details. joinedCowRound
 * sets the round up: Ann is registered and funded, Bob logs in as the app's user, the round is
 * started on the backend for Ann's group, and Bob joins it through StartGameRepo. openPacket then
 * opens the packet dialog for that round, clicks open and returns the next intent the dialog
 * starts. Both helpers are top-level, so other test files reuse them.
 */
package lxtx.im.design.ui.activity.games

import android.content.Intent
import android.widget.TextView
import app.live.execute
import backend.Account
import backend.Call
import backend.GameRound
import backend.Games
import backend.TestBackend
import lxtx.im.app.R
import lxtx.im.design.repo.game.StartGameRepo
import lxtx.im.design.ui.activity.games.cow.ReceiveDetailActivity
import lxtx.im.design.ui.activity.wallet.open
import lxtx.im.design.ui.activity.wallet.payPassword
import lxtx.im.design.ui.activity.wallet.until
import lxtx.im.design.ui.activity.wallet.view
import lxtx.im.logIn
import lxtx.im.service.CommonService
import lxtx.im.startUp
import lxtx.im.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

/**
 * A player joins a cow round with its stake (as ChatGamePluginImpl joins) and opens the
 * game red packet the chat then shows (the intent GameChatNavigator builds); it leads on to the round's details.
 */
@RunWith(RobolectricTestRunner::class)
class GameRedPacketTest {

    @Test
    fun `a player who joined a cow round opens its packet and comes to the round's details`() {
        val (bob, round) = joinedCowRound("13980000011", "13980000012", seats = 2)

        val details = openPacket(round)

        // The packet leads to ReceiveDetailActivity, with the round's id as redPacketId.
        assertEquals(ReceiveDetailActivity::class.java.name, details.component?.className)
        assertEquals(round.id, details.getStringExtra("redPacketId"))
        // the stake is the bank over the seats (10 / 2); the share drawn comes in the same coin
        assertEquals((BigDecimal("45") + round.players[bob]!!.first).stripTrailingZeros(),
            TestBackend.backend.wallet.balance(bob, round.gameCoin).stripTrailingZeros())
    }
}

/**
 * Ann's cow round in a group with Bob (bank 10, packet 1, [seats] seats), started in the backend
 * stand-in as her start form would; Bob, logged in with 50, joins it with his pay password.
 */
fun joinedCowRound(annPhone: String, bobPhone: String, seats: Int): Pair<Account, GameRound> {
    val wallet = TestBackend.backend.wallet
    val ann = TestBackend.registered(annPhone, lxtx.im.PASSWORD).apply { name = "Ann" }
    // Ann's pay password is set on her purse and then sent again in the start call, so both use
    // the same value.
    wallet.purse(ann).payPassword = payPassword()
    wallet.deposit(ann, wallet.purse(ann).defaultCoinId, "100")
    // Bob's login comes after Ann's setup, so from here on the app acts as Bob, including for the
    // join below.
    val bob = logIn(bobPhone, "Bob")
    // the home screen's start-up loads the global config, which shows the games
    startUp(CommonService.INIT_GLOBAL_CONFIG)
    wallet.purse(bob).payPassword = payPassword()
    val group = TestBackend.backend.groups.create(ann, "Club", listOf(bob))
    val coin = wallet.coin(wallet.purse(ann).defaultCoinId)
    // The round's bank is 10 and its packet 1, both in Ann's default coin; num carries the seat
    // count.
    val round = TestBackend.backend.games.start(Call("api/v1/game/send", mapOf("groupId" to group.groupId,
        "num" to seats.toString(), "payPassword" to payPassword(), "remarks" to "Good luck"), ann),
        Games.COW, BigDecimal("1"), coin, coin, BigDecimal("10"), "")
    // Bob is funded only after the round exists, in the coin the round uses.
    wallet.deposit(bob, coin.coinId, "50")
    StartGameRepo().joinGame(round.id, payPassword(), false, "1.6.1").execute()
    // The join is done once Bob has an entry in the round's players; the first value of that entry
    // is his drawn share.
    waitFor { round.players[bob] }
    return bob to round
}

/** Opens [round]'s game red packet as the group chat does after the join; the screen it starts next. */
fun openPacket(round: GameRound): Intent {
    val packet = open<GameRedPacketDialogActivity>(GameRedPacketDialogActivityCreator.newIntent(
        RuntimeEnvironment.getApplication(), round.group.groupId, round.id, round.banker.name, round.remarks,
        round.type.toString()))
    // The dialog must show the banker's name before it is opened.
    assertEquals(round.banker.name, packet.view<TextView>(R.id.game_open_tv_name).text.toString())
    packet.view<TextView>(R.id.game_open_tv_open).performClick()
    // Drains the started intents and returns the first one with a component, retrying until one
    // appears.
    return until { generateSequence { shadowOf(packet).nextStartedActivity }.firstOrNull { it.component != null } }
}
