/*
 * Reads the phone's contact numbers into MobileContactFriend objects and stores friend records in
 * the local database. mobileContacts wraps the loader in Observable.fromCallable, so the query
 * runs on subscription, not at call time. saveToDb skips help-desk accounts, then in one
 * synchronous task adds a chat list entry for a new friend before saving the contact.
 */
package app.im.util

import android.provider.ContactsContract
import app.net.ELive
import app.net.toLive
import io.reactivex.Observable
import java.util.concurrent.Callable
import lxtx.im.app.R
import app.im.db.Dao
import app.im.db.Db
import lxtx.im.model.Contacts
import lxtx.im.model.MobileContactFriend
import lxtx.im.model.User
import vector.AppGlobals
import vector.util.Res

object ContactsUtil {
    private class MobileContactsLoader : Callable<MutableList<MobileContactFriend>> {
        override fun call(): MutableList<MobileContactFriend> {

            return readPhoneContacts()
        }

        fun readPhoneContacts(): MutableList<MobileContactFriend> {
            val contacts = mutableListOf<MobileContactFriend>()
            val resolver = AppGlobals.getAppContext().contentResolver
            // Rows come from the phone-number table, so a contact with two numbers yields two
            // entries; a null cursor returns the empty list.
            val cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, arrayOf("display_name", "contact_id", "data1"), null, null, null) ?: return contacts

            while (cursor.moveToNext()) {
                val name = cursor.getString(cursor.getColumnIndex("display_name"))
                val phone = cursor.getString(cursor.getColumnIndex("data1"))
                contacts.add(MobileContactFriend().apply {
                    // Spaces are removed, so "555 123 4567" is stored as "5551234567".
                    telephone = phone.replace(" ", "")
                    telePhoneName = name
                })
            }

            cursor.close()
            return contacts
        }
    }

    fun mobileContacts(): ELive<MutableList<MobileContactFriend>> {
        val data = Observable.fromCallable(MobileContactsLoader())
        return data.toLive()
    }


    fun saveToDb(friendInfo: Contacts) {
        // A friend whose account matches any help-desk entry is not saved; a null or empty list
        // lets every friend through.
        GlobalConfigUtil.config?.helpDeskList?.let {
            if (it.isNotEmpty()) {
                for (i in it) {
                    if (i.friendAccount == friendInfo.friendAccount)
                        return
                }
            }
        }
        friendInfo.account =User.get().account
        // The lookup runs before saveContacts so only a friend not yet stored gets a chat list
        // entry; swapping them would find the new row and skip it.
        val saveTask: Dao.() -> Unit = {
            if (findContacts(friendInfo.account, friendInfo.friendAccount) == null) {
                //缓存聊天会话
                ChatListUtil.makeChatListItem(friendInfo, true, Res.getString2(R.string.contact_add_friend_success))
            }
            //缓存好友信息
            saveContacts(friendInfo)
        }

        Db.sync(saveTask)

    }

}
