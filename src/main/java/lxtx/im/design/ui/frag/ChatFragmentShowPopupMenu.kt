/*
 * Shows the chat screen's "more" drop-down menu below the nav bar's right layout. Once the popup's
 * view exists, a child-view listener wires four entries: add friend, encrypted private chat, scan
 * and create group. Each entry logs an analytics event, acts through the fragment, then dismisses
 * the popup.
 */
package lxtx.im.design.ui.frag

import android.view.View
import lib.chat.view.ChatPopupWindow
import lxtx.im.app.R
import lxtx.im.design.ui.activity.chat.SelectEncryptContactsActivity
import lxtx.im.design.ui.activity.contacts.AddFriendWaysActivity
import lxtx.im.design.ui.activity.groupChat.CreateGroupChatActivity
import vector.analytics.ActivityLogger
import vector.design.ui.nav.RightLayout
import vector.ext.launchActivity
import vector.ext.ui.onClick

internal class ChatFragmentShowPopupMenu(private val anchor: RightLayout, private val fragment: ChatFragment) : () -> Unit {
    override fun invoke() {
        showPopupMenu()
    }

    private fun showPopupMenu() {
        val l = object : ChatPopupWindow.OnChildViewListener {
            override fun onChildView(view: View?, i: Int, popup: ChatPopupWindow) {
                // With a null view there is nothing to wire, so no entry gets a click handler.
                if (view == null) {
                    return
                }
                onClick(view.findViewById(R.id.chat_layout_add_friend)) {
                    // Each tap is logged before navigating, so the event is recorded even if the
                    // launch fails.
                    ActivityLogger.onEvent(fragment.requireContext(), "Chat_more_add friends")
                    launchActivity(fragment, AddFriendWaysActivity::class)
                    popup.dismiss()
                }
                onClick(view.findViewById(R.id.chat_layout_private_chat)) {
                    ActivityLogger.onEvent(fragment.requireContext(), "Chat_more_private dialogue")
                    launchActivity(fragment, SelectEncryptContactsActivity::class)
                    popup.dismiss()
                }
                onClick(view.findViewById(R.id.chat_layout_scan)) {
                    ActivityLogger.onEvent(fragment.requireContext(), "Chat_more_scan")
                    // Scanning is delegated to the fragment instead of launching an activity here.
                    fragment.openScanner()
                    popup.dismiss()
                }
                onClick(view.findViewById(R.id.chat_layout_create_group)) {
                    ActivityLogger.onEvent(fragment.requireContext(), "Chat_more_group chat")
                    launchActivity(fragment, CreateGroupChatActivity::class)
                    popup.dismiss()
                }
            }


        }
        // Opening the menu is logged separately from any entry chosen in it.
        ActivityLogger.onEvent(fragment.requireContext(), "Chat_more")
        // The popup is 85% opaque, closes on outside touches and drops below the anchor.
        // fragment.context can be null when the fragment is detached, while the click handlers use
        // requireContext, which throws instead.
        ChatPopupWindow.Builder(fragment.context).setView(R.layout.layout_chat_list_pop_window).setBackgroundAlpha(0.85f).setOutsideTouchable(true).setChildViewListener(l).create().showAsDropDown(anchor)
    }
}
