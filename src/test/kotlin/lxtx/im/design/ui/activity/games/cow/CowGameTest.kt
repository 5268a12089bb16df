/*
 * Checks the cow game's start form and a player's join against the wallet and game records of
 * TestBackend. banker registers an account with a pay password, logs it in and deposits 100.
 * startCow fills StartGameActivity, waits for the page's coins, sends the form and types the pay
 * password. The join test starts Ann's round on the backend, joins as Bob through StartGameRepo,
 * then opens ReceiveDetailActivity as the packet would. refusal sends the form with the given
 * values and returns the last toast, so one screen can be checked against several bad inputs.
 */
package lxtx.im.design.ui.activity.games.cow

import android.widget.EditText
import android.widget.TextView
import app.live.execute
import backend.Account
import backend.Call
import backend.Games
import backend.Group
import backend.TestBackend
import lxtx.im.app.R
import lxtx.im.design.repo.game.StartGameRepo
import lxtx.im.design.ui.activity.wallet.lastToast
import lxtx.im.design.ui.activity.wallet.open
import lxtx.im.design.ui.activity.wallet.payPassword
import lxtx.im.design.ui.activity.wallet.typePayPassword
import lxtx.im.design.ui.activity.wallet.until
import lxtx.im.design.ui.activity.wallet.view
import lxtx.im.logIn
import lxtx.im.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.math.BigDecimal

/**
 * A cow game started in a group (the intent GameChatNavigator builds), a player's join
 * (StartGameRepo, as ChatGamePluginImpl joins) and the round's receive details.
 */
@RunWith(RobolectricTestRunner::class)
class CowGameTest {
    private val backend = TestBackend.backend
    private val wallet = backend.wallet

    @Test
    fun `a cow game started in a group takes the stake and the packet from the banker`() {
        val me = banker("13890000001")
        val group = backend.groups.create(me, "Club", listOf(TestBackend.registered("13890000002", "abc123")))
        val coin = wallet.coin(wallet.purse(me).defaultCoinId)

        startCow(group)

        // The 100 deposited, less the stake of 10 and the packet of 1, leaves 89.
        assertEquals(BigDecimal("89"), wallet.balance(me, coin).stripTrailingZeros())
        // single also fails if the form started more than one round in the group.
        assertEquals(me, backend.games.rounds.values.single { it.group == group }.banker)
    }

    @Test
    fun `a player who joined sees in the details that one of the packet was received`() {
        // Ann's round, started in the backend stand-in as her start form would (test above)
        val ann = TestBackend.registered("13890000011", lxtx.im.PASSWORD).apply { name = "Ann" }
        wallet.purse(ann).payPassword = payPassword()
        wallet.deposit(ann, wallet.purse(ann).defaultCoinId, "100")
        // Bob logs in last, so the join below is made as Bob.
        val bob = logIn("13890000012", "Bob")
        wallet.purse(bob).payPassword = payPassword()
        val group = backend.groups.create(ann, "Club", listOf(bob))
        val coin = wallet.coin(wallet.purse(ann).defaultCoinId)
        val round = backend.games.start(Call("api/v1/game/send", mapOf("groupId" to group.groupId, "num" to "2",
            "payPassword" to payPassword()), ann), Games.COW, BigDecimal("1"), coin, coin, BigDecimal("10"), "")
        // Bob is funded in the round's game coin, which the stake is taken from.
        wallet.deposit(bob, round.gameCoin.coinId, "50")

        StartGameRepo().joinGame(round.id, payPassword(), false, "1.6.1").execute()
        // Waits until Bob is among the round's players before the details open.
        waitFor { round.players[bob] }
        // the details screen as CowOpenRedPacketFrag opens it
        val details = open<ReceiveDetailActivity>(ReceiveDetailActivityCreator.newIntent(
            RuntimeEnvironment.getApplication(), round.id, group.groupId))

        // Polls until the details request has filled the header.
        val head = until { details.view<TextView>(R.id.game_tv_head).text.toString().takeIf { it.isNotEmpty() } }
        assertEquals("Game packet other lucky not over 1 1", head)
        // the stake is the bank over the seats (10 / 2); the share drawn comes in the same coin
        assertEquals((BigDecimal("45") + round.players[bob]!!.first).stripTrailingZeros(),
            wallet.balance(bob, round.gameCoin).stripTrailingZeros())
    }

    @Test
    fun `the start form refuses a zero stake, players beyond the range and a packet under 0,1 a player`() {
        val me = banker("13890000021")
        val group = backend.groups.create(me, "Club", listOf(TestBackend.registered("13890000022", "abc123")))
        val start = open<StartGameActivity>(StartGameActivityCreator.newIntent(RuntimeEnvironment.getApplication(),
            "2", group.groupId, "games/1.png", 1, group.name))
        // Waits until the form has filled its time field, so no send is made before the page is
        // ready.
        until { start.view<TextView>(R.id.start_game_tv_time).text.takeIf { it.isNotEmpty() } }

        // A stake of 0 gets the least-antes toast.
        assertEquals("Game least antes", refusal(start, "0", "2", "1"))
        // 21 players is over the limit of 20 that the toast names.
        assertEquals("Game number of limit 1 20", refusal(start, "10", "21", "3"))
        // A packet of 0.4 for 5 players is under 0.1 a player; the toast starts with the least
        // packet for 5 players, 0.5.
        assertTrue(refusal(start, "10", "5", "0.4")!!.startsWith("Game least 0.5"))
        // None of the refused sends made a round for this group.
        assertTrue(backend.games.rounds.values.none { it.group == group })
    }

    /** What the form says when sent with [stake], [people] and [packet]. */
    private fun refusal(start: StartGameActivity, stake: String, people: String, packet: String): String? {
        start.view<EditText>(R.id.start_game_et_antes).setText(stake)
        start.view<EditText>(R.id.start_game_et_people).setText(people)
        // Each idle lets the form handle the text just set before the next field is filled or the
        // send is clicked.
        lxtx.im.idle(100)
        start.view<EditText>(R.id.start_game_et_red_amount).setText(packet)
        lxtx.im.idle(100)
        start.view<TextView>(R.id.start_game_tv_send).performClick()
        lxtx.im.idle(100)
        // Null when no toast was shown.
        return lastToast()
    }

    /** An account with a pay password, logged in, holding 100 of its default coin. */
    private fun banker(phone: String): Account {
        // The pay password goes on the purse before logIn, so the app finds it already set.
        wallet.purse(TestBackend.registered(phone, lxtx.im.PASSWORD)).payPassword = payPassword()
        val me = logIn(phone)
        // The default coin is read after logIn, from the same purse.
        wallet.deposit(me, wallet.purse(me).defaultCoinId, "100")
        return me
    }

    /** Fills the cow start form (stake 10, 2 players, packet 1) and pays it with the pay password. */
    private fun startCow(group: Group) {
        val start = open<StartGameActivity>(StartGameActivityCreator.newIntent(RuntimeEnvironment.getApplication(),
            "2", group.groupId, "games/1.png", 1, group.name))
        start.view<EditText>(R.id.start_game_et_antes).setText("10")
        start.view<EditText>(R.id.start_game_et_people).setText("2")
        start.view<EditText>(R.id.start_game_et_red_amount).setText("1")
        // the coins come with the page's config request
        until { start.viewModel.gameCoinId?.takeIf { it.isNotEmpty() && !start.viewModel.redPacketCoinId.isNullOrEmpty() } }
        // Sending opens the pay password entry, which typePayPassword fills.
        start.view<TextView>(R.id.start_game_tv_send).performClick()
        typePayPassword()
        // The form closes once the start has gone through; the test waits for that before the
        // balance is read.
        until { start.isFinishing.takeIf { it } }
    }
}
