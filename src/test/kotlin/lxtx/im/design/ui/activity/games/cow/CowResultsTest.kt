/*
 * Plays a one-seat cow round to its end and checks the details screen and the group chat's finish
 * tip. Both tests call joinedCowRound with one seat, so Bob's join fills the round and closes it.
 * The first test starts the intent that openPacket returns and compares the texts of seven views
 * with the expected list. The second waits for the finish message in the local Db, opens the group
 * chat and clicks the tip's span.
 */
package lxtx.im.design.ui.activity.games.cow

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import app.im.db.Db
import backend.Games
import backend.TestBackend
import lxtx.im.app.R
import lxtx.im.design.ui.activity.chat.openChat
import lxtx.im.design.ui.activity.chat.waitShown
import lxtx.im.design.ui.activity.games.joinedCowRound
import lxtx.im.design.ui.activity.games.openPacket
import lxtx.im.design.ui.activity.wallet.layOut
import lxtx.im.design.ui.activity.wallet.open
import lxtx.im.design.ui.activity.wallet.until
import lxtx.im.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The details a finished cow round's packet opens show whose round it was and who received
 * what; the round's end in the group chat opens its results.
 */
@RunWith(RobolectricTestRunner::class)
class CowResultsTest {

    @Test
    fun `the details of a cow round over show the banker, the stakes and each player's share`() {
        // one seat: Bob's join ends the round
        val (bob, round) = joinedCowRound("13980000021", "13980000022", seats = 1)
        val coin = round.coin.coinName
        // The share as the wallet formats it, so it matches the amount row's text.
        val share = TestBackend.backend.wallet.text(round.players[bob]!!.first)

        // The intent from openPacket is started here as the details screen itself.
        val details = open<ReceiveDetailActivity>(openPacket(round))

        // the share's cow is its last cent digit, a 0 the double cow; then the stake
        val cow = COWS[round.players[bob]!!.first.movePointRight(2).toInt() % 10]
        // Order follows the view ids in shown(): card name, bank with coin, remarks, summary,
        // Bob's row name, share with coin, then cow and stake.
        val expected = listOf("Game whose cow red packet Ann", "10$coin", "Good luck", "Game packet other lucky not over 1 1",
            "Bob", share + coin, cow + "Game with10")
        fun shown() = listOf(R.id.tv_name, R.id.game_tv_coin_number, R.id.game_tv_tag, R.id.game_tv_head, R.id.cow_receive_tv_name,
            R.id.cow_receive_tv_amount, R.id.cow_receive_tv_niu).map { details.findViewById<TextView>(it)?.text?.toString() }
        // the card, the summary and the rows come in separate turns of the looper
        runCatching { until { details.layOut(); shown().takeIf { it == expected } } }
        // runCatching drops the timeout, so a mismatch fails here with both lists shown.
        assertEquals(expected, shown())
        // With one seat, the join closes the round.
        assertTrue(round.closed)
    }

    @Test
    fun `the end of a cow round told in the group chat opens the round's results`() {
        val (_, round) = joinedCowRound("13980000031", "13980000032", seats = 1)
        val group = round.group
        // the round's end reaches the app through IM before the user opens the chat
        waitFor { Db.query { lastMessage(group.groupId) }?.takeIf { it.action == Games.FINISHED } }
        val chat = openChat(group.groupId, group.name, group = true, yxGroupId = group.yxGroupId)

        // Waits for a shown text in the chat list containing Game finish; its single clickable
        // span opens the results.
        val tip = waitShown({ chat.listView }, "Game finish")
        (tip.text as Spanned).getSpans(0, tip.text.length, ClickableSpan::class.java).single().onClick(tip)

        // The span click starts LotteryResultsActivity, with the round id as redPacketId.
        val results = until { shadowOf(chat).nextStartedActivity?.takeIf { it.component != null } }
        assertEquals(LotteryResultsActivity::class.java.name, results.component?.className)
        assertEquals(round.id, results.getStringExtra("redPacketId"))
    }

    private companion object {
        /**
         * Indexed by the share's last cent digit: a share of 3.47 gives 347 % 10 = 7, cow seven,
         * and 2.50 gives 0, the double cow.
         */
        val COWS = listOf("Game double cow", "Game cow one", "Game cow two", "Game cow three", "Game cow four",
            "Game cow five", "Game cow six", "Game cow seven", "Game cow eight", "Game cow nine")
    }
}
