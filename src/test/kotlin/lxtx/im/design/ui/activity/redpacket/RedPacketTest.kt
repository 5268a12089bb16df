/*
 * Drives the chat's red-packet flow end to end through the UI and checks the results on the test
 * backend's wallet and message queues. Each test logs in its own phone number, funds a purse,
 * opens a chat, then either sends a packet or taps one that was sent through `send`. Sending
 * always follows the same order: open the "+" panel, pick red packet, wait for the coin id, fill
 * the fields, tap send, confirm in the pay dialog, then type the pay password. Receiving taps the
 * packet's row through `tapPacket`. The test then checks the balance, the packet's `grabs`, the
 * toasts or the screen that opened next.
 */
package lxtx.im.design.ui.activity.redpacket

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.im.db.Db
import backend.Account
import backend.Call
import backend.RedPacketRecord
import backend.RedPackets
import backend.TestBackend
import lxtx.im.app.R
import lxtx.im.design.ui.activity.chat.ChatActivity
import lxtx.im.design.ui.activity.chat.openChat
import lxtx.im.design.ui.activity.chat.waitShown
import lxtx.im.design.ui.activity.wallet.follow
import lxtx.im.design.ui.activity.wallet.payPassword
import lxtx.im.design.ui.activity.wallet.until
import lxtx.im.design.ui.activity.wallet.lastToast
import lxtx.im.design.ui.activity.wallet.typePayPassword
import lxtx.im.design.ui.activity.wallet.view
import lxtx.im.clickText
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertNull
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import lxtx.im.logIn
import lxtx.im.model.message.RedPacketMessage
import lxtx.im.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

/**
 * A red packet sent from the chat's "+" panel, one tapped in the chat is grabbed, and its
 * detail list shows who got how much; an emptied packet, and one above the balance, are refused.
 */
@RunWith(RobolectricTestRunner::class)
class RedPacketTest {
    /**
     * The backend object serves every test here, so each test registers its own phone numbers to
     * keep accounts and balances apart.
     */
    private val backend = TestBackend.backend
    private val wallet = backend.wallet

    @Test
    fun `a red packet sent from the chat's plus panel reaches my friend and my chat, and untaken for a day comes back`() {
        // the pay password is set before the login, which tells the app so
        wallet.purse(TestBackend.registered("13891000011", "abc123")).payPassword = payPassword()
        val me = logIn("13891000011")
        val friend = TestBackend.registered("13891000012", "abc123").apply { name = "Bob" }
        backend.friends.befriend(me, friend)
        wallet.deposit(me, "USDT", "10")
        val chat = openChat(friend.account, "Bob")

        // `iv_chat_extra` opens the "+" panel, and `clickText` then taps the entry whose label is
        // the red-packet string.
        chat.findViewById<View>(R.id.iv_chat_extra)!!.performClick()
        clickText(chat, chat.getString(R.string.chat_extra_red_packet))
        // `follow` returns the `SendRedPacketActivity` that the chat started, and the test drives
        // it directly.
        val send = chat.follow<SendRedPacketActivity>()
        // the default coin is in once the page knows its id (its name comes in a turn of its own)
        until { send.viewModel.coinId.takeIf { it.isNotEmpty() } }
        // A one-to-one packet has no share count to fill, so only the amount and the remark are
        // set.
        send.view<EditText>(R.id.send_red_packet_et_amount).setText("4")
        send.view<EditText>(R.id.send_red_packet_et_remark).setText("good luck")
        send.view<TextView>(R.id.send_red_packet_tv_send).performClick()
        // The pay dialog shows only after send is tapped, so the test waits for the newest showing
        // dialog that has a confirm-pay button and taps it.
        until { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.findViewById<View>(R.id.dialog_pay_tv_confirm_pay) }.performClick()
        typePayPassword()

        // The page finishing is the sign that the backend took the payment.
        until { send.isFinishing.takeIf { it } }
        // `stripTrailingZeros` turns a result such as 6.00 into 6, because `BigDecimal.equals`
        // also compares scale and 6.00 would not equal 6.
        assertEquals(BigDecimal("6"), wallet.balance(me, wallet.coin("USDT")).stripTrailingZeros())
        // The friend's pending messages must include one from me whose content holds "P". The
        // refusal test checks that no such message exists.
        assertTrue(backend.nim.pending(friend).any { it.from == me.account && "P" in it.content })

        // a day on, still untaken: tapped in my chat, it comes back
        val clock = backend.profiles.clock
        // The clock function is swapped for one that runs `RedPackets.DAY` plus a margin ahead, so
        // the packet counts as expired without the test waiting.
        backend.profiles.clock = { clock() + RedPackets.DAY + 60_000 }
        try {
            tapPacket(chat)
            // `compareTo` ignores scale, so the refunded balance matches 10 whether it is stored
            // as 10 or 10.00.
            until { wallet.balance(me, wallet.coin("USDT")).takeIf { it.compareTo(BigDecimal.TEN) == 0 } }
        } finally {
            // The clock is restored in `finally` even if the wait fails, so later tests see real
            // time.
            backend.profiles.clock = clock
        }
    }

    @Test
    fun `a red packet I send in a group shows in my chat, and tapped there opens its detail`() {
        wallet.purse(TestBackend.registered("13891000013", "abc123")).payPassword = payPassword()
        val me = logIn("13891000013")
        val friend = TestBackend.registered("13891000014", "abc123").apply { name = "Bob" }
        val group = backend.groups.create(me, "Team", listOf(friend))
        wallet.deposit(me, "USDT", "10")
        val chat = openChat(group.groupId, "Team", group = true, yxGroupId = group.yxGroupId)

        chat.findViewById<View>(R.id.iv_chat_extra)!!.performClick()
        clickText(chat, chat.getString(R.string.chat_extra_red_packet))
        val send = chat.follow<SendRedPacketActivity>()
        until { send.viewModel.coinId.takeIf { it.isNotEmpty() } }
        send.view<EditText>(R.id.send_red_packet_et_amount).setText("4")
        // A group packet also takes a share count; here 4 USDT is split into 2 shares.
        send.view<EditText>(R.id.send_red_packet_et_num).setText("2")
        send.view<EditText>(R.id.send_red_packet_et_remark).setText("good luck")
        send.view<TextView>(R.id.send_red_packet_tv_send).performClick()
        until { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.findViewById<View>(R.id.dialog_pay_tv_confirm_pay) }.performClick()
        typePayPassword()
        until { send.isFinishing.takeIf { it } }

        // Tapping my own group packet must open its detail list, which `follow` waits for.
        tapPacket(chat)

        chat.follow<RedPacketDetailListActivity>()
    }

    @Test
    fun `a red packet above my balance is refused with the server's word and nothing leaves`() {
        wallet.purse(TestBackend.registered("13898000003", "abc123")).payPassword = payPassword()
        val me = logIn("13898000003")
        val friend = TestBackend.registered("13898000004", "abc123").apply { name = "Bob" }
        backend.friends.befriend(me, friend)
        // Only 3 USDT is deposited, and the next steps ask for 5.
        wallet.deposit(me, "USDT", "3")
        val chat = openChat(friend.account, "Bob")

        chat.findViewById<View>(R.id.iv_chat_extra)!!.performClick()
        clickText(chat, chat.getString(R.string.chat_extra_red_packet))
        val send = chat.follow<SendRedPacketActivity>()
        until { send.viewModel.coinId.takeIf { it.isNotEmpty() } }
        send.view<EditText>(R.id.send_red_packet_et_amount).setText("5")
        send.view<TextView>(R.id.send_red_packet_tv_send).performClick()
        until { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.findViewById<View>(R.id.dialog_pay_tv_confirm_pay) }.performClick()
        // Toasts are cleared just before the password, so `lastToast` can only return the server's
        // reply to this payment.
        ShadowToast.reset()
        typePayPassword()

        // the app checks no balance itself: the server refuses, the page says so and stays
        assertEquals("balance not enough", until { lastToast() })
        // The page staying open, the balance still at 3 and no message for the friend together
        // show that nothing left the purse.
        assertEquals(false, send.isFinishing)
        assertEquals(BigDecimal("3"), wallet.balance(me, wallet.coin("USDT")).stripTrailingZeros())
        assertTrue(backend.nim.pending(friend).none { it.from == me.account && "P" in it.content })
    }

    @Test
    fun `a red packet a friend sent, tapped in the chat, moves its amount to me`() {
        val me = logIn("13891000001")
        val friend = TestBackend.registered("13891000002", "abc123")
        backend.friends.befriend(me, friend)
        // The friend sends me a single packet of 3 USDT in one share, and the test never opens the
        // send screen.
        val packet = send(friend, me.account, "3", 1, RedPackets.SINGLE)
        val chat = openChat(friend.account, "Bob")

        tapPacket(chat)

        chat.follow<RedPacketDetailListActivity>()
        assertEquals(BigDecimal("3"), wallet.balance(me, wallet.coin("USDT")).stripTrailingZeros())
        assertEquals(BigDecimal("3"), packet.grabs[me]!!.first)
        // The packet's row in the chat adapter gives the message id whose stored row is read from
        // the local database.
        val shown = chat.viewModel.adapter.messageList()!!.first { it is RedPacketMessage }
        // After the grab, the stored message's `operateStatus` must read "11".
        assertEquals("11", Db.execute { getMessageByMid(shown.mid) }!!.operateStatus)
    }

    @Test
    fun `the detail list of a lucky group packet shows each taker's share`() {
        val me = logIn("13891000003")
        val friend = TestBackend.registered("13891000004", "abc123").apply { name = "Bob" }
        val other = TestBackend.registered("13891000005", "abc123").apply { name = "Cid" }
        // The friend owns the group and both other members can grab.
        val group = backend.groups.create(friend, "Team", listOf(me, other))
        // The lucky packet holds 5 USDT in 2 shares, and the other member grabs first.
        val packet = send(friend, group.groupId, "5", 2, RedPackets.LUCKY)
        val cid = backend.redPackets.grab(other, packet)
        val chat = openChat(group.groupId, "Team", group = true, yxGroupId = group.yxGroupId)

        tapPacket(chat)

        val detail = chat.follow<RedPacketDetailListActivity>()
        val mine = packet.grabs[me]!!.first
        // The two shares must add back to the whole packet. For example, if the other member got
        // 1.7 then mine is 3.3, and 1.7 + 3.3 = 5.
        assertEquals(BigDecimal("5"), (cid + mine).stripTrailingZeros())
        // The test waits until both takers' names are rendered before it reads the amounts next to
        // them.
        val shown = until { texts(detail.window.decorView).takeIf { it.contains("Cid") && it.contains("Ann") } }
        // `wallet.text` formats each share the way the list shows it, and the assert message dumps
        // every text on the screen so a failure can be diagnosed.
        assertTrue(shown.toString(), shown.any { it.contains(wallet.text(cid)) } && shown.any { it.contains(wallet.text(mine)) })
    }

    @Test
    fun `a group packet already emptied is refused with the server's word and moves nothing`() {
        val me = logIn("13891000006")
        val friend = TestBackend.registered("13891000007", "abc123")
        val other = TestBackend.registered("13891000008", "abc123")
        val group = backend.groups.create(friend, "Team", listOf(me, other))
        val packet = send(friend, group.groupId, "2", 1, RedPackets.LUCKY)
        backend.redPackets.grab(other, packet)
        val chat = openChat(group.groupId, "Team", group = true, yxGroupId = group.yxGroupId)
        // The reset makes sure "all taken" can only come from my tap.
        ShadowToast.reset()

        tapPacket(chat)

        assertEquals("all taken", until { lastToast() })
        // no screen opens (a permission request of the chat is no screen)
        assertNull(generateSequence { shadowOf(chat).nextStartedActivity }.firstOrNull { it.component != null })
        // `signum` is 0 for a zero balance at any scale, so it proves nothing moved to me.
        assertEquals(0, wallet.balance(me, wallet.coin("USDT")).signum())
    }

    /** Taps the packet's row in the chat, as the user does. */
    private fun tapPacket(chat: ChatActivity) {
        // the row's text lies beside its content frame, which takes the tap
        val text = waitShown({ chat.listView }, "good luck")
        (text.parent as View).findViewById<View>(R.id.item_chat_frame_content)!!.performClick()
    }

    /** [from] sends [to] (an account or a group) a packet of [amount] USDT in [num] shares through the stand-in's own send. */
    private fun send(from: Account, to: String, amount: String, num: Int, type: Int): RedPacketRecord {
        // The sender needs a pay password and funds, because the call carries the password. The
        // deposit of 10 covers every amount used here (3, 5 and 2).
        wallet.purse(from).payPassword = payPassword()
        wallet.deposit(from, "USDT", "10")
        // The call is built by hand with the send path, the target and the remark "good luck" that
        // `tapPacket` looks for.
        val call = Call("api/v1/wallet/redPacket/send", mapOf("acceptId" to to, "payPassword" to payPassword(),
            "remarks" to "good luck"), from)
        // The returned record is the one whose `grabs` the tests read after someone takes a share.
        return backend.redPackets.send(call, from, BigDecimal(amount), wallet.coin("USDT"), num, type)
    }
}
