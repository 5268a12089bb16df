/*
 * Test screen whose single button builds a fixed certificate notification and sends it through the
 * message send service. buildMessage fills in hard-coded content, the current user as sender, a
 * fixed receiver and a random message id. sendMessage hands the result to the service and restores
 * the message's listener afterwards.
 */
package lxtx.im.design.ui.activity.test

import android.widget.TextView
import vector.view.bind.ViewBinder
import vector.ext.ui.click as clicks
import lib.chat.model.Time
import lxtx.im.app.R
import lxtx.im.design.ui.activity.test.model.CertificateNotifyContent
import lxtx.im.model.ChatMessage
import lxtx.im.model.MessageExtra
import lxtx.im.model.User
import lxtx.im.service.MessageSendServiceCreator
import lxtx.im.util.FileNameUtil
import vector.design.ui.activity.SimpleActivityEx

class SendServiceNotifyActivity : SimpleActivityEx() {

    private val tvSend: TextView by ViewBinder.bindView(this, R.id.tv_send)

    override val layoutId: Int
        get() = R.layout.activity_send_service_notify

    override fun setViews() {
        tvSend.clicks {
            sendMessage(buildMessage())
        }
    }

    private fun buildMessage(): ChatMessage {
        val notify = ChatMessage()
        val notifyContent = CertificateNotifyContent()
        notifyContent.certificateStatus = "4"
        notifyContent.rejectReason = "长得太丑"
        notifyContent.verifyTime = "1584082763176"
        notifyContent.lastName = "hahah"
        notify.content = notifyContent
        notify.action = "321"
        // A random name is used as the message id, so each tap sends a message with a different
        // mid.
        notify.mid = FileNameUtil.randomName()
        notify.extra = MessageExtra()
        val user = User.get()
        notify.senderName = user.name
        notify.senderId = user.account
        notify.receiverId = "1000000000000000001"
        notify.format = "0"
        // The message timestamp comes from Time.serviceTime, not from the verifyTime set on the
        // content.
        notify.timestamp = Time.serviceTime
        return notify
    }

    private fun sendMessage(msg: ChatMessage) {
        // the listener is detached while the message is handed to the service
        val temp = msg.infoLsn
        msg.infoLsn = null
        MessageSendServiceCreator.create(0).message(msg).start(this)
        // Restoring the listener straight after start leaves the caller's message object with the
        // same listener it had before.
        msg.infoLsn = temp
    }
}
