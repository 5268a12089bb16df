/*
 * Shows the requester from the passed Contacts, with their message read-only in the field a sender
 * would edit. The button text follows liveAccept, and the accepted flag decides what the button
 * does. The first tap sends the accept; once that request's callback has run, the next tap opens
 * the chat and closes this screen.
 */
package lxtx.im.design.ui.activity.contacts

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.live.bindText
import app.live.execute
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBackIcon
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.ui.activity.chat.ChatActivityCreator
import lxtx.im.design.viewModel.contacts.AcceptFriendViewModel
import lxtx.im.model.Contacts
import vector.config.NavBarState
import vector.ext.bind.bindView
import vector.ext.ui.ViewUtils
import vector.ext.ui.click
import vector.network.image.CircleShaper
import vector.network.image.NImageView

/**
 * A friend request sent to me: who sent it and what they wrote; the button accepts it, and once
 * accepted the same button opens the chat with the new friend.
 */
@Creator
class AcceptFriendActivity : BaseActivity<AcceptFriendViewModel>() {

    /**
     * lateinit: it must be injected before setViews reads it, or access throws
     * UninitializedPropertyAccessException.
     */
    @Arg
    lateinit var info: Contacts

    private val ivPortrait by bindView<NImageView>(R.id.add_iv_portrait)
    private val tvName by bindView<TextView>(R.id.add_tv_name)
    private val tvPhone by bindView<TextView>(R.id.add_tv_phone)
    private val etRemark by bindView<EditText>(R.id.add_et_verification)
    private val btnAccept by bindView<TextView>(R.id.btn_add)
    private val ivInput by bindView<ImageView>(R.id.add_iv_edit)

    /**
     * Set to true only inside the accept request's callback.
     */
    private var accepted = false

    override val narBarState: NavBarState? get() = NavBarState.FLOATING

    // The same page as a request I send, with the request's text shown read-only.
    override val layoutId: Int get() = R.layout.activity_confirm_add

    override fun initNavBar() {
        addNavBarBackIcon()
        navBar().mid.setText(text = getText(R.string.contacts_friend_request))
        // Makes the bar transparent over the floating layout.
        navBar().backgroundAlpha = 0
    }

    override fun setViews() {
        ivPortrait.placeholder(R.drawable.ic_default_user_head_portrait).shaper(CircleShaper())
            .thumbnail(info.userAvatarUrl).init()
        // The remark if there is one, else the name.
        tvName.text = if (info.remarkName.isEmpty()) info.name else info.remarkName
        tvPhone.text = info.telephone

        // The view model supplies the request's text; null shows an empty field.
        etRemark.setText(viewModel().initRemarkData(info) ?: "")
        // Disabled and with the edit icon hidden, so the message can only be read.
        etRemark.isEnabled = false
        ViewUtils.gone(ivInput)

        btnAccept.setText(R.string.contacts_accept)
        // The fixed text above shows until liveAccept emits, and each emission replaces it.
        bindText(btnAccept, viewModel().liveAccept)

        btnAccept.click {
            if (accepted) {
                // Opens the chat with the new friend, under the name shown above, and leaves this
                // screen.
                ChatActivityCreator.create(tvName.text.toString(), info.friendAccount, false, 0).get(this)
                finish()
            } else {
                // accepted is only set in this callback, so until it runs, every tap sends the
                // accept again.
                viewModel().accept(info).withLoading(this).observe(this) {
                    accepted = true
                }.execute(this)
            }
        }
    }
}
