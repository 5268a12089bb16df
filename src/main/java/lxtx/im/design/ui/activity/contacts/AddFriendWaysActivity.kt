/*
 * Search sends the keyword to the view model, and liveFound opens the found user's profile.
 * Scanning and reading phone contacts are each behind a Permission annotation. The companion
 * functions repeat those two bodies with the activity passed in. The card row opens
 * PersonalCardActivity with no permission check.
 */
package lxtx.im.design.ui.activity.contacts

import android.Manifest
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.im.util.NavBarUtil
import app.live.execute
import app.live.observe
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withLoading
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.ui.activity.ContactListSearchActivityCreator
import lxtx.im.design.ui.activity.chat.SingleFriendInfoActivityCreator
import lxtx.im.design.ui.activity.scan.ScanActivityCreator
import lxtx.im.design.viewModel.contacts.AddFriendWaysViewModel
import org.aspectj.lang.JoinPoint
import vaop.annotation.Permission
import vector.ext.bind.bindView
import vector.ext.startActivity
import vector.ext.ui.click

/**
 * The ways to add a friend: search a phone number or ID, scan a code, find friends among the phone
 * contacts, or show my own code for others to scan.
 */
class AddFriendWaysActivity : BaseActivity<AddFriendWaysViewModel>() {

    private val etSearch by bindView<EditText>(R.id.add_ways_et_search)
    private val tvSearch by bindView<TextView>(R.id.add_ways_tv_search)
    private val layoutScan by bindView<View>(R.id.add_ways_layout_scan)
    private val layoutContacts by bindView<View>(R.id.add_ways_layout_contacts)
    private val layoutCard by bindView<View>(R.id.add_ways_layout_card)

    override val layoutId: Int get() = R.layout.activity_add_friend_ways

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar, R.string.add_friend_ways_title)
    }

    override fun setViews() {
        viewModel.liveFound.observe(this) {
            // Each found user opens their profile by account; search itself opens nothing.
            SingleFriendInfoActivityCreator.create(it.friendAccount).get(this)
        }
        tvSearch.click { search() }
        // The keyboard's Search key and the text button both go through search(). The listener
        // returns true only for the Search action, consuming it, so other actions keep their
        // default handling.
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search()
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        layoutScan.click { openScanner() }
        layoutContacts.click { openMobileContacts() }
        layoutCard.click { startActivity(PersonalCardActivity::class) }
    }

    private fun search() {
        val keyword = etSearch.text.toString()
        // Blank or whitespace-only input sends no request; any other keyword is sent untrimmed.
        if (keyword.isBlank()) return
        viewModel.search(keyword).withLoading(this).execute(this)
    }

    @Permission(Manifest.permission.CAMERA, messageId = R.string.request_camera)
    private fun openScanner() {
        ScanActivityCreator.create(0).get(this)
    }

    @Permission(Manifest.permission.READ_CONTACTS, messageId = R.string.contacts_mobile_permission)
    private fun openMobileContacts() {
        ContactListSearchActivityCreator.create().start(this)
    }

    companion object {
        /**
         * Body of [openScanner], run by the permission advice once the camera is granted.
         */
        @JvmStatic
        fun start(activity: AddFriendWaysActivity, joinPoint: JoinPoint) {
            ScanActivityCreator.create(0).get(activity)
        }

        /**
         * Body of [openMobileContacts], run by the permission advice once the contacts are granted.
         */
        @JvmStatic
        fun resume(activity: AddFriendWaysActivity, joinPoint: JoinPoint) {
            ContactListSearchActivityCreator.create().start(activity)
        }
    }
}
