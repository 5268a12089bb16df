/*
 * Gives chat screens one entry point for network requests and local database work. Network calls
 * build a MessageApi, CommonApi or GroupApi through NET2. Most of these calls convert the
 * Observable to an ELive, while the encryption-key and fire-time calls return the raw Observable
 * for the caller to subscribe to. Database calls go through Db.instance or Db.async. The two
 * read-upload methods derive their retrying live from the same uploadMessagesLive field. Revoke,
 * delete and delete-all each sync into their own Live field.
 */
package lxtx.im.design.repo

import app.net.ELive
import app.net.toLive
import io.reactivex.Flowable
import io.reactivex.Observable
import lib.chat.model.Code
import lib.chat.model.UploadResult
import lib.chat.net.DownloadResult
import lib.chat.net.NET2
import lib.yx.attachment.MessageAttachment
import app.live.ActionLive
import app.live.Live
import app.im.CommonApi
import app.im.GroupApi
import app.im.MessageApi
import app.im.db.Db
import app.chat.design.repo.login.retry
import lxtx.im.model.ChatList
import lxtx.im.model.ChatMessage
import lxtx.im.model.Contacts
import lxtx.im.model.FireTime
import lxtx.im.model.GroupChatMessage
import lxtx.im.model.SendMessage
import lxtx.im.model.groupChat.CreateGroupResultMode

class ChatRepo {
    companion object {
        /**
         * Passed to reset() together with DELAY and INTERVAL, so both upload methods use the same
         * settings: 3, 2000 and 1000.
         */
        private const val COUNT = 3
        private const val DELAY: Long = 2000
        private const val INTERVAL: Long = 1000
    }
    /**
     * Shared base for both singleChatMessageUpload and groupChatMessageUpload, which each call
     * retry() on it.
     */
    private val uploadMessagesLive: Live<Code> = Live()
    private val liveRevokeMessage: Live<Code> = Live()
    private val liveDeleteMessage = Live<Code>()
    private val liveDeleteSomeoneAllMessage: Live<Code> = Live()

    /** 发送单人消息 */
    fun send(message: MessageAttachment): ELive<SendMessage> {
        // Copies each field of the attachment into its own argument, in the order the API method
        // takes them.
        val observable = NET2.create(MessageApi::class).sendMessage(message.receiver, message.sender,
                message.title, message.content, message.extra, message.format, message.action)
        return observable.toLive()
    }

    /** 文件上传 */
    fun upload(path: String, endFix: String): ELive<UploadResult> {
        // Only path and the fixed module "2" reach the API.
        return NET2.create(CommonApi::class).upload(path = path, module = "2").toLive()
    }

    /** 文件下载 */
    fun download(path: String): ELive<DownloadResult> {
        return NET2.create(CommonApi::class).download(path = path).toLive()
    }

    /** 删除多条消息 */
    fun delete(msgList: List<ChatMessage>) {
        val ids: MutableList<String> = ArrayList()
        // Collects the mid of every message in list order. An empty list gives an empty id list.
        for (message in msgList) ids.add(message.mid)
        // delete runs inside the query block on Db.instance, with the collected ids.
        Db.instance.query { delete(ids) }
    }

    /** Stores the messages as they are now, in the background. */
    fun saveMessages(messages: List<ChatMessage>) {
        // Saves the messages one at a time with saveMessage, in list order, inside one Db.async
        // block. The method returns without waiting for the block.
        Db.async { messages.forEach { saveMessage(it) } }
    }

    /** 删除某个人的所有聊天记录 */
    fun deleteSomeAllMessage(sender: String, receiver: String, senderId: String) {
        // Only sender and senderId reach the database call.
        Db.instance.execute { deleteSomeoneAllMsg(sender, senderId) }
    }

    /** 获取联系人信息 */
    fun getContacts(mineAccount: String, oppositeAccount: String): Contacts? {
        return Db.instance.query { queryContacts(mineAccount, oppositeAccount) }
    }

    /** 获取聊天列表 */
    fun getChatList(oppositeAccount: String, encrypt: Boolean, encryptKey: String, chatType: Int,
                    block: (ChatList?) -> Unit) {
        // The first lambda runs the query. The second passes its result, which may be null, on to
        // the caller's block.
        Db.instance.execute({ queryChatList(oppositeAccount, encrypt, encryptKey, chatType) }, { team -> block(team) })
    }

    /** 发送 密钥 更新密钥 */
    fun createEncryptChat(account: String, content: String, action: String): Observable<Code> {
        // Returned unconverted, so nothing is turned into a live here and the caller must
        // subscribe.
        return NET2.create(MessageApi::class).sendEncryptKey(account, content, action)
    }

    /** 设置焚毁时间 */
    fun setFireTime(receiverId: String, fireTime: String, encryptKey: String): Observable<Code> {
        return NET2.create(MessageApi::class).setFireTime(receiverId = receiverId, fireTime = fireTime,
                encryptKey = encryptKey)
    }

    /** 获取 焚毁时间 */
    fun getFireTime(receiverId: String): Observable<FireTime> {
        return NET2.create(MessageApi::class).getFireTime(receiverId = receiverId)
    }

    /** 云信群ID */
    fun getYXGroupId(groupId: String): ELive<CreateGroupResultMode> {
        return NET2.create(GroupApi::class).getYXGroupId(groupId = groupId).toLive()
    }

    /** 私聊消息保存/读取上传 */
    fun singleChatMessageUpload(contents: ArrayList<String>, oppositeAccount: String): ActionLive<Code> {
        val uploadMsgLive = uploadMessagesLive.retry()
        // The task lambda creates a new API call and live each time it is invoked. The settings
        // are then applied with reset and the task is started with execute before the live is
        // returned.
        uploadMsgLive.setTask {
            NET2.create(MessageApi::class).commitOppositeMsg(contents, oppositeAccount).toLive()
        }.reset(COUNT, DELAY, INTERVAL).execute()
        return uploadMsgLive
    }

    /** 群聊消息保存/读取上传 */
    fun groupChatMessageUpload(groups: ArrayList<GroupChatMessage>): ActionLive<Code> {
        val uploadMsgLive = uploadMessagesLive.retry()
        uploadMsgLive.setTask {
            NET2.create(MessageApi::class).commitGroupChatReadMsg(groups).toLive()
        }.reset(COUNT, DELAY, INTERVAL).execute()
        return uploadMsgLive
    }

    /** 撤回消息 */
    fun revokeMessage(mid: String?, deleteMessageId: String?, timeTag: String, sender: String?,
                      receiver: String?, action: String): ActionLive<Code> {
        val observable = NET2.create(MessageApi::class).revokeMessage(mid, deleteMessageId, timeTag,
                sender, receiver, action)
        // Syncs into liveRevokeMessage, which is separate from the fields used by deleteMessage
        // and deleteSomeoneAllMsg.
        return liveRevokeMessage.sync(observable.toLive())
    }

    /** 删除消息 */
    fun deleteMessage(groupId: String?, mid: String?, account: String): ActionLive<Code> {
        val deleteMsgLive = NET2.create(MessageApi::class).deleteMessage(groupId, mid, account).toLive()
        return liveDeleteMessage.sync(deleteMsgLive)
    }

    fun flowGroupMemberIdentity(account: String, groupId: String): Flowable<String>? {
        // The query may give null instead of a Flowable, so callers must check before subscribing.
        return Db.instance.query { queryGroupMemberIdentity(account, groupId) }
    }

    fun flowGroupMemberPrivateChat(id: String): Flowable<Boolean>? {
        return Db.instance.query { queryPrivateChat(id) }
    }

    /** 删除某人所有消息 */
    fun deleteSomeoneAllMsg(sender: String, groupId: String): ActionLive<Code> {
        // The third argument is always the fixed string "1". The result is synced into
        // liveDeleteSomeoneAllMessage.
        val deleteMsgLive = NET2.create(MessageApi::class).revokeAllMsg(sender, groupId, "1").toLive()
        return liveDeleteSomeoneAllMessage.sync(deleteMsgLive)
    }

}
