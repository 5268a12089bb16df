/*
 * A grouped friend list; the tapped friend arrives through viewModel.live. confirm then asks
 * whether to send that card to oppositeName. Only the positive button returns RESULT_OK with the
 * Contacts extra and finishes. setData fills the list, and liveExpandGroup opens every group when
 * it fires.
 */
package lxtx.im.design.ui.activity.chat

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import app.im.util.NavBarUtil
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lxtx.im.app.R
import lxtx.im.design.ui.dialog.CommonDialog
import lxtx.im.design.viewModel.chat.SelectIdCardViewModel
import lxtx.im.model.Contacts
import vector.design.ui.activity.GroupListActivityEx
import vector.util.Res
import vector.util.StatusBarUtil

/**
 * Picks the friend whose card is sent into the chat with oppositeName. The picked friend goes
 * back to the chat under [EXTRA_CONTACT]; the chat sends the card.
 */
@Creator
class SelectContactsActivity : GroupListActivityEx<SelectIdCardViewModel>() {

    companion object {
        const val EXTRA_CONTACT = "contact"
    }

    @Arg
    var oppositeName: String = ""

    @Arg
    var oppositeHeadUrl: String = ""

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar2, R.string.select_contacts_title)
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setColor(this, Color.BLACK)
        viewModel.liveExpandGroup.observe(this) { expandAllGroup() }
        viewModel.live.observe(this) { confirm(it) }
        // Called after both observers are registered.
        viewModel.setData()
    }

    private fun confirm(contact: Contacts) {
        // The remark wins when present: name "Tom" with remark "Boss" shows "Boss".
        val cardName = if (contact.remarkName.isEmpty()) contact.name else contact.remarkName
        CommonDialog.build(this) {
            // The first placeholder gets the card's name, the second the chat partner's.
            setMessage(Res.getString(R.string.select_contacts_send_card, cardName, oppositeName))
            setPositiveButton(R.string.confirm) {
                // The dialog is closed before the result is set and the screen finishes; leaving
                // the dialog any other way returns nothing.
                close()
                setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_CONTACT, contact))
                finish()
            }
        }.showDialog()
    }
}
