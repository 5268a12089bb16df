/*
 * Keeps one complaint list row per opposite account and order id up to date as complaint messages
 * arrive. updateComplaintList loads the row or builds a new one, copies data from the message by
 * its action code, adjusts the unread count and writes the row back, all through synchronous
 * database calls. The helpers fill in complaint details, choosing a display name by the current
 * user's role, and map a result to a state code.
 */
package app.im.util

import app.im.db.Db
import lxtx.im.model.ChatMessage
import lxtx.im.model.User
import lxtx.im.model.exchange.ComplaintList
import lxtx.im.model.message.ComplaintInfoMessage
import lxtx.im.model.message.ComplaintResultMessage

object ComplaintListUtil {
    fun updateComplaintList(oppositeAccount: String, orderId: String, chatMessage: ChatMessage, unReadZero: Boolean, unReadNoAdd: Boolean = false) {
        var complaintList = Db.sync { findComplaintList(oppositeAccount, orderId) }
        // A new row takes its mid and first time from this message; an existing row keeps its mid
        // and only gets its time refreshed.
        if (complaintList == null) {
            complaintList = ComplaintList()
            complaintList.senderAccountId = oppositeAccount
            complaintList.mid = chatMessage.mid
            complaintList.orderId = orderId
            complaintList.time = chatMessage.timestamp
            // Fields are copied only when the action code and the message's runtime type agree; a
            // null action or a mismatched pair leaves them untouched.
            chatMessage.action?.let { action ->
                if (action == "551") {
                    if (chatMessage is ComplaintInfoMessage) {
                        setComplaintData(complaintList, chatMessage)
                    }
                } else if (action == "550") {
                    if (chatMessage is ComplaintResultMessage) {
                        setComplaintResult(complaintList, chatMessage)
                    }
                }
            }
            // unReadZero wins over unReadNoAdd: with both false an unread count of 2 becomes 3,
            // and with only unReadNoAdd true it stays 2.
            if (unReadZero) {
                complaintList.unreadNum = 0
            } else {
                if (!unReadNoAdd) {
                    complaintList.unreadNum = complaintList.unreadNum + 1
                }
            }
        } else {
            chatMessage.action?.let { action ->
                if (action == "551") {
                    if (chatMessage is ComplaintInfoMessage) {
                        setComplaintData(complaintList, chatMessage)
                    }
                } else if (action == "550") {
                    if (chatMessage is ComplaintResultMessage) {
                        setComplaintResult(complaintList, chatMessage)
                    }
                }
            }
            complaintList.time = chatMessage.timestamp
            if (unReadZero) {
                complaintList.unreadNum = 0
            } else {
                if (!unReadNoAdd) {
                    complaintList.unreadNum = complaintList.unreadNum + 1
                }
            }
        }
        Db.sync { saveComplaintList(complaintList) }
    }

    private fun setComplaintData(list: ComplaintList, message: ComplaintInfoMessage) {
        list.complaintsId = message.complaintId
        list.complaintsName = message.finallyName
        list.type = message.complaintIdentity
        list.serviceAccount = message.serviceAccount
        // The current user's role picks the name: the service account sees finallyName, the
        // defendant sees sendName, anyone else sees complaintName.
        if (User.get().account == message.serviceAccount) {
            list.name = message.finallyName
        } else if (User.get().account == message.defendantAccount) {
            list.name = message.sendName
        } else {
            list.name = message.complaintName
        }
    }

    private fun setComplaintResult(list: ComplaintList, message: ComplaintResultMessage) {
        // A winning result is stored as state 1, any other as 2.
        if (message.victory) {
            list.complaintState = 1
        } else {
            list.complaintState = 2
        }

    }


}
