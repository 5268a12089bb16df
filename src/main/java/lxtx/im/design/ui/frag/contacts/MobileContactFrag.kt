/*
 * Lists the phone's contacts in expandable groups and handles the contact permission in the
 * fragment. On the view model's permission event, the first call requests the permission and
 * records that it asked; later calls only show the permission hint. Tapping the hint or receiving
 * bus event 162 requests it again. Once granted, contacts load and a content observer watches the
 * contacts URI until onDestroy. Loaded contacts are passed back to the view model to query
 * friends, and an SMS target from the view model opens the messaging app with a preset body.
 */
package lxtx.im.design.ui.frag.contacts

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.provider.ContactsContract
import android.view.View
import android.widget.TextView
import com.quatara.QuataRa
import lib.chat.Bus
import lib.chat.ext.checkAndRequest
import lib.chat.ext.withViewState
import lib.chat.sp.SpApp
import lxtx.im.app.R
import lxtx.im.design.ui.activity.contacts.ContactObserver
import lxtx.im.design.viewModel.contacts.MobileContactViewModel
import lxtx.im.model.MobileContactFriend
import vector.design.ui.frag.GroupListFragment
import vector.ext.bind.bindView
import vector.ext.ui.ViewUtils
import vector.util.Res

class MobileContactFrag : GroupListFragment<MobileContactViewModel>() {

    /**
     * Kept with contactObserver so onDestroy unregisters from the same resolver; both stay null
     * until permission is granted, making unregistering a no-op.
     */
    private var resolver: ContentResolver? = null
    private val tvPermission: TextView by bindView(R.id.contact_tv_set_permission)
    private val layoutPermission: View by bindView(R.id.contact_layout_set_permission)
    private var contactObserver: ContactObserver? = null

    override fun setViews() {
        super.setViews()
        scrollableView.scrollable.dividerHeight = 0
        scrollableView.scrollable.divider = null
        viewModel.initialize()
        viewModel.permissionEvent().observe {
            // Ask for the permission only the first time, afterwards just show the hint
            if (!SpApp.isMobileDataSign()) {
                SpApp.setMobileDataSign(true)
                requestContactPermission()
            } else {
                ViewUtils.visible(layoutPermission)
            }
        }

        viewModel.mobileFriends().observe(this)
        viewModel.groupData().observe(this)

        // Unlike the group chat list, this expands only when the emitted value is true.
        viewModel.expandGroup().observe {
            if (it) {
                expandAllGroup()
            }
        }

        viewModel.mobileContacts().observe {
            getFriendList(it.toMutableList())
        }

        viewModel.smsTarget().observe {
            sendSMS(Res.getString(R.string.contacts_sms_content), it)
        }

        ViewUtils.onClick(tvPermission) {
            requestContactPermission()
        }
        // Request the permission again when bus event 162 arrives
        Bus.get().bindTo(this).events(intArrayOf(162)).subscribe {
            requestContactPermission()
        }
    }

    private fun sendSMS(smsBody: String, smsTo: String) {
        // For example, target "123" gives the URI "smsto:123", which ACTION_SENDTO hands to a
        // messaging app with the body in the sms_body extra.
        val uri = Uri.parse(SMSTO_PREFIX + smsTo)
        val intent = Intent(Intent.ACTION_SENDTO, uri)
        intent.putExtra(SMS_BODY_KEY, smsBody)
        startActivity(intent)
    }

    private fun getFriendList(phoneList: MutableList<MobileContactFriend>) {
        viewModel.queryFriends(phoneList).withViewState(this)
    }

    private fun requestContactPermission() {
        QuataRa
                .checkAndRequest(requireContext(), *arrayOf("android.permission.READ_CONTACTS", "android.permission.GET_ACCOUNTS", "android.permission.WRITE_CONTACTS"),
                        messageResId = R.string.contacts_mobile_permission) {
                    // The flag is the grant result: on success contacts load, changes start being
                    // watched and the hint hides; otherwise the hint stays visible.
                    if (it) {
                        viewModel.loadMobileContacts()
                        registerContentObserver()
                        ViewUtils.gone(layoutPermission)
                    } else {
                        ViewUtils.visible(layoutPermission)
                    }
                }
    }

    override fun retry() {
        // Reloads contacts without checking the permission again.
        viewModel.loadMobileContacts()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterContentObserver()
    }

    private fun registerContentObserver() {
        // Handler() binds to the current thread's looper, here the main thread, so change
        // callbacks are delivered there.
        val observer = ContactObserver(Handler())
        contactObserver = observer
        resolver = activity?.contentResolver
        ContactsContract.Contacts.CONTENT_URI?.let {
            // Passing true also reports changes under child URIs of the contacts URI.
            resolver?.registerContentObserver(it, true, observer)
        }
    }

    private fun unregisterContentObserver() {
        contactObserver?.let { resolver?.unregisterContentObserver(it) }
    }

    override val enableFloatingGroup: Boolean
        get() = true

    override val layoutId: Int
        get() = R.layout.frag_mobile_ontact

    companion object {
        private const val SMSTO_PREFIX = "smsto:"
        private const val SMS_BODY_KEY = "sms_body"
    }
}
