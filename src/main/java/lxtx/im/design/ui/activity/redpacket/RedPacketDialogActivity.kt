/*
 * Shows a chat red packet in a floating, centered, transparent window, in one of three states. A
 * packet this user already received goes straight to the detail list, state 2 or 1 shows the
 * closed text, and anything else shows the open button. Opening calls viewModel.open. Its outcome
 * comes back on liveOpened, which sets RESULT_OK with mid and moves to the detail list, or on
 * liveRefused, whose code picks the closed text. Every route to the detail list finishes this
 * page.
 */
package lxtx.im.design.ui.activity.redpacket

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.wallet.RedPacketDialogViewModel
import lxtx.im.model.User
import lxtx.im.model.wallet.RedPacket
import vector.config.NavBarState
import vector.ext.bind.bindView
import vector.ext.setWindowGravity
import vector.ext.ui.onClick
import vector.network.image.NImageView
import vector.util.Res

/**
 * The red packet of a chat message, shown as a dialog: sender and remarks, and "open" while it can
 * still be grabbed. Opening takes this user's share and goes on to the packet's detail list.
 * Returns RESULT_OK with the message's "mid" once opened, so the chat can redraw the message.
 */
@Creator
class RedPacketDialogActivity : BaseActivity<RedPacketDialogViewModel>() {

    @Arg
    var redPacket = RedPacket()

    /** Id of the chat message that carried the packet. */
    @Arg
    var mid = ""

    private val ivClose: ImageView by bindView(R.id.red_packet_iv_close)
    private val ivAvatar: NImageView by bindView(R.id.red_packet_iv_avatar)
    private val tvName: TextView by bindView(R.id.red_packet_tv_name)
    private val tvRemarks: TextView by bindView(R.id.red_packet_tv_remarks)
    private val tvOpen: TextView by bindView(R.id.red_packet_tv_open)
    private val tvDetail: TextView by bindView(R.id.red_packet_tv_detail)

    override val layoutId: Int
        get() = R.layout.activity_red_packet_dialog

    override val narBarState: NavBarState?
        get() = NavBarState.FLOATING

    override fun initNavBar() {
        navBar.visibility = View.GONE
    }

    override fun setViews() {
        super.setViews()
        setBackgroundColor(Res.getColor(R.color.transparent))
        setWindowGravity(Gravity.CENTER, 0, 0)
        ivAvatar.setImageResource(R.drawable.ic_default_user_head_portrait)
        // The sender's name is filled into the string's format placeholder.
        tvName.text = Res.getString2(R.string.wallet_red_packet_from).format(redPacket.name)
        ivClose.onClick { finish() }
        tvDetail.onClick { showDetail(redPacket) }
        // Only starts the call; the observers below handle both outcomes.
        tvOpen.onClick { viewModel.open(redPacket, mid).withLoading(this) }
        // The result is set before showDetail finishes the page, so the caller gets mid; the early
        // path for a received packet sets none and returns RESULT_CANCELED.
        viewModel.liveOpened.observe(this) { opened ->
            setResult(Activity.RESULT_OK, Intent().putExtra("mid", mid))
            showDetail(opened)
        }
        viewModel.liveRefused.observe(this) { code -> showClosed(code) }
        // An amount that does not parse counts as 0, so "" and "0.00" mean not received and "1.5"
        // means received.
        val received = (redPacket.receiveAmount.toFloatOrNull() ?: 0f) > 0f
        // Received is checked first, so a received packet goes to its details even when its state
        // is 2 or 1.
        when {
            received -> showDetail(redPacket)
            redPacket.state == 2 -> showClosed(EXPIRED)
            redPacket.state == 1 -> showClosed(ALL_TAKEN)
            else -> showOpen()
        }
    }

    private fun showOpen() {
        tvRemarks.text = redPacket.remarks
        tvOpen.visibility = View.VISIBLE
        // only the sender of a group packet may look at the list before opening it
        tvDetail.visibility = if (redPacket.senderId == User.get().account) View.VISIBLE else View.GONE
    }

    private fun showClosed(code: String) {
        // Any code other than the two constants shows the generic failure text.
        tvRemarks.setText(when (code) {
            EXPIRED -> R.string.red_packet_expired
            ALL_TAKEN -> R.string.red_packet_all_taken
            else -> R.string.red_packet_open_failed
        })
        tvOpen.visibility = View.GONE
        // The detail link is visible in every closed state.
        tvDetail.visibility = View.VISIBLE
    }

    private fun showDetail(packet: RedPacket) {
        // After opening this is the packet the view model returned; otherwise it is the packet
        // passed in.
        RedPacketDetailListActivityCreator.create(packet).get(this)
        finish()
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, including the one that follows finish(), and sets the exit
        // animation.
        overridePendingTransition(0, R.anim.dialog_red_packet_exit)
    }

    companion object {
        /** The backend's codes for a packet that can no longer be opened. */
        const val EXPIRED = "5102"
        /**
         * Compared with the code liveRefused emits and also passed by setViews for state 1.
         */
        const val ALL_TAKEN = "5103"
    }
}
