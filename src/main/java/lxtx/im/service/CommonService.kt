/*
 * Runs one-off background jobs for the chat app. Each start carries an integer type plus optional
 * arguments, and onHandleIntent switches on type to call a private helper. Most helpers build a
 * call with ServiceFactory, wrap it with toLive, attach success and failure handlers, and start it
 * with unsafeSubscribe. Some write local state through Db or SessionHelper before the call, and
 * others write only once the server accepts. The @Arg fields are the shared state: the dispatch
 * reads them and passes them on, so a caller must set the fields that match the chosen type. The
 * config and invite jobs go through a retry pipeline instead of a single call.
 */
package lxtx.im.service

import android.content.Intent
import android.os.Build
import app.net.toLive
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.crypto.EncryptUtils
import lib.chat.model.mapList
import lib.chat.net.ServiceFactory
import lib.yx.YxBlacklist
import lib.yx.attachment.MessageAttachment
import app.live.Live
import app.build.Logger
import app.im.ChatApi
import app.im.EmotionApi
import app.im.FriendApi
import app.im.ArticleApi
import app.im.FriendCircleApi
import app.im.GroupApi
import app.im.GroupManageApi
import app.im.OfflineMessageApi
import app.im.ServiceTimeApi
import app.im.SettingApi
import app.im.UserApi
import app.im.util.AvatarUtil
import app.im.db.Db
import app.chat.design.repo.login.toRetryLive
import lxtx.im.design.ui.activity.MainActivity
import lxtx.im.message.MessageRepository
import lxtx.im.model.OfflineMessage
import lxtx.im.model.User
import lxtx.im.model.link.SdkLink
import lxtx.im.model.friendCircle.CommentTask
import lxtx.im.model.friendCircle.ReplyType
import lxtx.im.model.groupChat.GroupInfoModel
import lxtx.im.session.helper.SessionHelper
import app.im.util.MessageUtil
import app.im.util.NotificationHelper
import vector.appContext
import vector.io.FileUtil
import vector.service.ServiceEx
import vector.ext.Strings
import java.io.File
import app.live.onError
import app.live.onFailure
import app.live.onSuccess

@Creator
class CommonService : ServiceEx() {

    /**
     * The job codes matched by onHandleIntent. Each must stay unique. Declaration order does not
     * follow value order, since GROUP_CHAT_TOP is 5 and CHAT_NO_DISTURBING is 6, and the codes
     * jump from 31 to 36.
     */
    companion object {
        /**
         * 通过服务-> 获取离线消息
         */
        const val GET_OFFLINE_MESSAGE = 1

        /**
         * 通过服务-> 退出登录
         */
        const val LOGOUT = 2

        /**
         * 通过服务-> 更新群聊列表
         */
        const val UPDATE_GROUP_LIST = 3

        /**
         * 通过服务-> 聊天置顶
         */
        const val CHAT_TOP = 4

        /**
         * 通过服务-> 聊天免打扰
         */
        const val CHAT_NO_DISTURBING = 6

        /**
         * 通过服务-> 群聊置顶
         */
        const val GROUP_CHAT_TOP = 5

        /**
         * 通过服务-> 群聊免打扰
         */
        const val GROUP_CHAT_NO_DISTURBING = 7

        /**
         * 通过服务-> 删除好友
         */
        const val DELETE_FRIEND = 8

        /**
         * 通过服务-> 加入黑名单
         */
        const val JOIN_BLACKLIST = 9

        /**
         * 通过服务-> 移除黑名单
         */
        const val REMOVE_BLACKLIST = 10

        /**
         * 通过服务-> 退出并删除群
         */
        const val DELETE_AND_EXIT_GROUP = 11

        /**
         * 通过服务-> 解散群
         */
        const val DISSOLVE_GROUP = 12

        /**
         * 通过服务-> 保存创建群后的资料到数据库
         */
        const val SAVE_CREATE_GROUP_INFO = 13

        /**
         * 通过服务-> 根据账号添加好友信息
         */
        const val UPDATE_CONTACTS = 14

        /**
         * 通过服务-> 保存群名
         */
        const val SAVE_GROUP_NAME = 15

        /**
         * 通过服务-> 拉取服务器通讯录信息
         */
        const val GET_CONTACTS_LIST = 16

        /**
         * 通过服务-> 修改备注名
         */
        const val SAVE_REMARKS = 17

        /**
         * 通过服务-> 删除添加好友的数据
         */
        const val DELETE_FRIEND_INFO = 18

        /**
         * 通过服务-> 评论
         */
        const val COMMENT = 19

        /**
         * 通过服务-> 删除评论
         */
        const val DELETE_COMMENT = 20

        /**
         * 通过服务-> 取消点赞
         */
        const val DELETE_PRAISE = 21

        /**
         * 通过服务-> 点赞
         */
        const val PRAISE = 22

        /**
         * 通过服务-> 删除文章
         */
        const val DELETE_ARTICLE = 23

        /**
         * Fetches the server time through ServiceTimeApi and passes the result to
         * UpdateServiceTimeTask.
         */
        const val SERVICE_TIME = 24

        /**
         * 通过服务-> 删除文件
         */
        const val DELETE_FILE = 25

        /**
         * 通过服务-> 设置手机号码可见与否
         */
        const val SETTING_PHONE_SHOW = 26

        /**
         * 通过服务-> 群员设置群员之间不可点击
         */
        const val GROUP_MEMBER_PRIVATE_CHAT = 27

        /**
         * 通过服务-> 添加表情包
         */
        const val EMOTION_ADD = 28

        /**
         * 通过服务-> 获取全局配置
         */
        const val INIT_GLOBAL_CONFIG = 29

        /**
         * Sends bindInviteInfo, encrypted and signed, through bindInvite with retries.
         */
        const val INVITE_REGISTER = 30

        /**
         * 通过服务-> 获取用户配置
         */
        const val INIT_USER_CONFIG = 31

        /**
         * 通过服务-> 收藏/取消收藏小程序链接 (sdkLink)
         */
        const val SDK_LINK_FAVORITE = 36
        /**
         * Shares one branch with SDK_LINK_FAVORITE, and only the type tells them apart. This code
         * makes isFavorite false.
         */
        const val SDK_LINK_UNFAVORITE = 37

    }

    /**
     * Required job code. A value that matches no constant falls through the when and nothing runs.
     */
    @Arg
    var type = 0

    /**
     * The target account for the chat top, disturb, friend delete, blacklist, contacts and remarks
     * jobs. The empty default is passed on unchanged when a caller omits it.
     */
    @Arg(optional = true)
    var friendAccount: String = ""

    @Arg(optional = true)
    var groupId: String = ""

    @Arg(optional = true)
    var yxGroupId: String = ""

    /**
     * A string flag. chatNoDisturbing treats only the exact text "true" as on, while chatTop
     * forwards the string as is.
     */
    @Arg(optional = true)
    var flag: String = ""

    @Arg(optional = true)
    var groupGId: String = ""

    @Arg(optional = true)
    var groupName: String = ""

    /**
     * The on/off value for the group top, group disturb and member private chat jobs.
     */
    @Arg(optional = true)
    var groupFlag: Boolean = false

    /**
     * When this is null, SAVE_CREATE_GROUP_INFO does nothing.
     */
    @Arg(optional = true)
    var groupInfo: GroupInfoModel? = null

    /**
     * Stored with the contact as the type argument of saveContact.
     */
    @Arg(optional = true)
    var addFriendType = 0

    @Arg(optional = true)
    var remarks: String = ""

    @Arg(optional = true)
    var token: String = ""

    /**
     * Read through safe calls by the comment and praise jobs, so a null task sends null for every
     * field.
     */
    @Arg(optional = true)
    var commentTask: CommentTask? = null

    @Arg(optional = true)
    var articleId: String? = null

    /**
     * Joined with fileName as File(parent, child). A null filePath makes the path fileName alone.
     */
    @Arg(optional = true)
    var filePath: String? = null

    @Arg(optional = true)
    var fileName: String? = null

    @Arg(optional = true)
    var isShow: Boolean = false

    @Arg(optional = true)
    var stickerId: String = ""

    @Arg(optional = true)
    var freePay: Boolean = false

    @Arg(optional = true)
    var bindInviteInfo: String = ""

    @Arg(optional = true)
    var sdkLink: SdkLink? = null

    /**
     * On Android O and later the service enters the foreground at once. The platform requires this
     * after startForegroundService. The notification opens MainActivity, and Int.MIN_VALUE is used
     * as its id.
     */
    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(
                Int.MIN_VALUE, NotificationHelper.createNotification(
                    this,
                    Intent(this, MainActivity::class.java)
                )
            )
        }
    }

    /**
     * Logs each job before running it, except comment, praise, article, time and invite jobs. Each
     * job is chosen only by the type field.
     */
    override fun onHandleIntent(intent: Intent) {
        when (type) {
            GET_OFFLINE_MESSAGE -> {
                Logger.debug("通过服务-> 获取离线消息")
                getOfflineMessage()
            }
            LOGOUT -> {
                Logger.debug("通过服务-> 退出登录")
                logout(token)
            }
            UPDATE_GROUP_LIST -> {
                Logger.debug("通过服务-> 更新群聊列表")
                updateGroupList()
            }
            CHAT_TOP -> {
                Logger.debug("通过服务-> 聊天置顶")
                chatTop(friendAccount, flag)
            }
            GROUP_CHAT_TOP -> {
                Logger.debug("通过服务-> 群聊置顶")
                groupChatTop(groupId, groupFlag)
            }
            CHAT_NO_DISTURBING -> {
                Logger.debug("通过服务-> 聊天免打扰")
                chatNoDisturbing(friendAccount, flag)
            }
            GROUP_CHAT_NO_DISTURBING -> {
                Logger.debug("通过服务-> 群聊免打扰")
                groupChatNoDisturbing(groupId, groupFlag)
            }
            DELETE_FRIEND -> {
                Logger.debug("通过服务-> 删除好友")
                deleteFriend(friendAccount)
            }
            JOIN_BLACKLIST -> {
                Logger.debug("通过服务-> 加入黑名单")
                joinBlacklist(friendAccount)
            }
            REMOVE_BLACKLIST -> {
                Logger.debug("通过服务-> 移除黑名单")
                removeBlacklist(friendAccount)
            }
            DELETE_AND_EXIT_GROUP -> {
                Logger.debug("通过服务-> 退出并删除群")
                deleteAndExitGroup(groupId)
            }
            DISSOLVE_GROUP -> {
                Logger.debug("通过服务-> 解散群")
                dissolveGroup(groupId)
            }
            SAVE_CREATE_GROUP_INFO -> {
                // The job is skipped when no group info was supplied.
                groupInfo?.let {
                    Logger.debug("通过服务-> 保存创建群后的资料到数据库")
                    saveGroupInfo(it)
                }
            }
            UPDATE_CONTACTS -> {
                Logger.debug("通过服务-> 根据账号添加好友信息")
                updateContacts(friendAccount, addFriendType)
            }
            SAVE_GROUP_NAME -> {
                Logger.debug("通过服务-> 保存群名")
                saveGroupName(groupId, groupName)
            }
            GET_CONTACTS_LIST -> {
                Logger.debug("通过服务-> 拉取服务器通讯录信息")
                getContactsList()
            }
            SAVE_REMARKS -> {
                Logger.debug("通过服务-> 修改备注名")
                saveRemarks(friendAccount, remarks)
            }
            DELETE_FRIEND_INFO -> {
                Logger.debug("通过服务-> 删除添加好友的数据")
                deleteFriendInfo()
            }
            COMMENT -> comment()
            DELETE_COMMENT -> deleteComment()
            DELETE_PRAISE -> deletePraise()
            PRAISE -> praise()
            DELETE_ARTICLE -> deleteArticle()
            SERVICE_TIME -> {
                // The result goes to UpdateServiceTimeTask, and failures are not handled here.
                val live = ServiceFactory.get().create(ServiceTimeApi::class).getAll().toLive()
                live.onSuccess(block = UpdateServiceTimeTask)
                live.unsafeSubscribe()
            }
            DELETE_FILE -> {
                Logger.debug("通过服务-> 删除文件")
                // Deletes the single file named by filePath and fileName.
                FileUtil.delete(File(filePath, fileName))
            }
            SETTING_PHONE_SHOW -> {
                Logger.debug("通过服务-> 设置手机号码可见与否")
                showPhone(isShow)
            }
            GROUP_MEMBER_PRIVATE_CHAT -> {
                Logger.debug("通过服务-> 群员设置群员之间不可点击")
                groupMemberClick(groupId, groupFlag)
            }
            EMOTION_ADD -> {
                Logger.debug("通过服务-> 添加表情包")
                addEmotion(stickerId)
            }
            INIT_GLOBAL_CONFIG -> {
                Logger.debug("通过服务-> 获取全局配置")
                getGlobalConfig()
            }
            INVITE_REGISTER -> {
                bindInvite(bindInviteInfo)
            }
            INIT_USER_CONFIG -> {
                Logger.debug("通过服务-> 获取用户配置")
                getUserConfig()
            }
            // The backend has no link-favorite call yet; the callers keep LinkStats and their lists.
            SDK_LINK_FAVORITE, SDK_LINK_UNFAVORITE -> sdkLink?.let {
                // Updates the flag on the SdkLink object held by this service. For example, type
                // 37 sets it to false.
                it.isFavorite = type == SDK_LINK_FAVORITE
                Logger.debug("通过服务-> 小程序收藏 ${it.id} ${it.isFavorite}")
            }
        }
    }


    /**
     * Fetches offline messages in batches and recurses while a batch is full. A batch of 500 saves
     * the messages and fetches again. A batch of 120 saves and stops, and an empty batch does
     * nothing. Failures are ignored, so a failed page ends the loop.
     */
    private fun getOfflineMessage() {
        val live = ServiceFactory.get().create(OfflineMessageApi::class).getAll().mapList()
            .toLive()
        live.onSuccess {
            Logger.debug("离线消息数量大小  = ${it.size}")
            if (it.isNotEmpty()) {
                // 将离线消息存入消息表中
                saveMessage(it)

                // 当单次拉取达上限数量时再做一次拉取
                if (it.size >= 500) getOfflineMessage()
            }
        }.onFailure { }
        live.unsafeSubscribe()
    }


    /**
     * 评论
     */
    private fun comment() {
        // Picks the reply type from replyAccount: null or "" makes it a reply to the article, and
        // any other value makes it a reply to that comment.
        ServiceFactory.get().create(FriendCircleApi::class)
            .comment(
                commentTask?.articleId,
                if (commentTask?.replyAccount.isNullOrEmpty()) ReplyType.RelyArticle.type else ReplyType.RelyComment.type,
                commentTask?.content,
                commentTask?.authorAccount,
                commentTask?.replyAccount
            )
            .toLive()
            .onSuccess { }
            .onFailure { }
            .unsafeSubscribe()
    }

    /**
     * 删除评论
     */
    private fun deleteComment() {
        // Sends the author account, article id and comment id, in that order. Errors are dropped.
        ServiceFactory.get().create(FriendCircleApi::class)
            .delComment(
                commentTask?.authorAccount,
                commentTask?.articleId,
                commentTask?.commentId
            )
            .toLive()
            .onFailure { }
            .unsafeSubscribe()
    }

    /**
     * 取消点赞
     */
    private fun deletePraise() {
        // Removes a like through FriendCircleApi.delDynamic, keyed by article id and author
        // account.
        ServiceFactory.get().create(FriendCircleApi::class)
            .delDynamic(
                commentTask?.articleId,
                commentTask?.authorAccount
            )
            .toLive()
            .onFailure { }
            .unsafeSubscribe()
    }

    /**
     * 点赞
     */
    private fun praise() {
        // Adds a like through ArticleApi.praiseComment with the same two keys that the unlike job
        // uses.
        ServiceFactory.get().create(ArticleApi::class)
            .praiseComment(
                commentTask?.articleId,
                commentTask?.authorAccount
            )
            .toLive()
            .onFailure { }
            .unsafeSubscribe()
    }

    /**
     * 删除文章
     */
    private fun deleteArticle() {
        ServiceFactory.get().create(FriendCircleApi::class)
            .delArticle(
                articleId
            )
            .toLive()
            .onFailure { }
            .unsafeSubscribe()
    }

    /**
     * Copies each OfflineMessage, in list order, into a new MessageAttachment. Content and extra
     * are serialised to JSON with MessageUtil.gson only when non-null and are otherwise left
     * unset. Each attachment is saved with MessageRepository.save(attach, true).
     */
    private fun saveMessage(messages: List<OfflineMessage>) {
        messages.forEach {
            MessageAttachment().also { attach ->
                attach.setMid(it.mid)
                attach.setSender(it.sender)
                attach.setReceiver(it.receiver)
                attach.setTimestamp(it.timestamp)
                attach.setTitle(it.title)
                attach.setAction(it.action)
                attach.setFormat(it.format)
                it.content?.let { content ->
                    attach.setContent(MessageUtil.gson.toJson(content))
                }
                it.extra?.let { extra ->
                    attach.setExtra(MessageUtil.gson.toJson(extra))
                }
                MessageRepository.save(attach, true)
            }

        }
    }

    /**
     * Tears down the local session first: the floating window, then the whole database through the
     * blocking Db.supply, then the user data. Only after that does it tell the server to exit with
     * the token. The server result is not observed, so local data is gone whether or not the call
     * succeeds.
     */
    private fun logout(token: String) {
        TalkService.destroyFloatingWindow()
        Db.supply { it.clear() }
        // 清空用户数据
        User.clear()
        ServiceFactory.get().create(UserApi::class).exit(token)
            .toLive()
            .unsafeSubscribe()
    }

    /**
     * 群聊列表拉取
     */
    private fun updateGroupList() {
        // The list of groups is handed to SaveGroupListTask only on success.
        val live = ServiceFactory.get().create(GroupApi::class).getMyGroups()
            .mapList()
            .toLive()
        live.onSuccess(block = SaveGroupListTask)
        live.unsafeSubscribe()
    }

    /**
     * 聊天置顶
     */
    private fun chatTop(friendAccount: String, flag: String) {
        // The local flag is written before the server call and is kept if that call fails.
        Db.execute { it.setChatTop(friendAccount, flag) }
        ServiceFactory.get().create(ChatApi::class).chatPlacedTop(friendAccount, flag)
            .toLive()
            .onFailure { }
            .unsafeSubscribe()
    }

    /**
     * 聊天免打扰
     */
    private fun chatNoDisturbing(friendAccount: String, flag: String) {
        // Only the exact text "true" counts, so "True" gives false. The setting is stored locally
        // and then sent to NotifyService as type 0 with the chat id, using startForegroundService
        // on O and later. The server is called last, and its errors are dropped.
        val bother = "true" == flag
        Db.execute { it.setChatDisturb(friendAccount, bother) }
        val intent = Intent(appContext, NotifyService::class.java)
            .putExtra("type", 0)
            .putExtra("chatId", friendAccount)
            .putExtra("bother", bother)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appContext.startForegroundService(intent)
        } else {
            appContext.startService(intent)
        }
        ServiceFactory.get().create(ChatApi::class).disturb(friendAccount, flag)
            .toLive()
            .onFailure { }
            .unsafeSubscribe()
    }

    /**
     * 群聊置顶
     */
    private fun groupChatTop(groupId: String, flag: Boolean) {
        // The session list is updated locally before the server call and is not rolled back on
        // failure.
        SessionHelper.instance.chatPlaceTop(groupId, flag, 3)
        val live = ServiceFactory.get().create(GroupApi::class).groupPlacedTop(groupId, flag)
            .toLive()
        live.onFailure { }
        live.unsafeSubscribe()
    }

    /**
     * 群聊免打扰
     */
    private fun groupChatNoDisturbing(groupId: String, flag: Boolean) {
        // Same order as group top: the local session first, then the server, with errors ignored.
        SessionHelper.instance.chatDisturb(groupId, flag, 3)
        val live = ServiceFactory.get().create(GroupApi::class).groupDisturb(groupId, flag)
            .toLive()
        live.onFailure { }
        live.unsafeSubscribe()
    }

    /**
     * 删除好友
     */
    private fun deleteFriend(friendAccount: String) {
        // The local friend row is removed only after the server confirms the delete.
        val live = ServiceFactory.get().create(FriendApi::class).delete(friendAccount)
            .toLive()
        live.onSuccess { Db.execute { db -> db.deleteFriend(friendAccount) } }
            .onFailure { }
        live.unsafeSubscribe()
    }

    /**
     * 加入黑名单
     */
    private fun joinBlacklist(friendAccount: String) {
        // Two independent updates. The server call leads to SaveFlagTask(friendAccount, true) on
        // success. YxBlacklist.add runs no matter what the server returns, and its result is
        // ignored.
        ServiceFactory.get().create(FriendApi::class).addBlacklist(friendAccount)
            .toLive()
            .onSuccess(block = SaveFlagTask(friendAccount, true))
            .unsafeSubscribe()

        YxBlacklist.add(friendAccount)
            .onSuccess {}
            .onException {}
    }

    /**
     * 移除黑名单
     */
    private fun removeBlacklist(friendAccount: String) {
        // Mirrors joinBlacklist with false. The YxBlacklist removal does not wait for the server.
        ServiceFactory.get().create(FriendApi::class).removeBlacklist(friendAccount)
            .toLive()
            .onSuccess(block = SaveFlagTask(friendAccount, false))
            .unsafeSubscribe()

        YxBlacklist.remove(friendAccount)
            .onSuccess {}
            .onException {}
    }

    /**
     * 退出并删除群
     */
    private fun deleteAndExitGroup(groupId: String) {
        // On success the local group record is deleted, the same as after dissolving a group.
        val live = ServiceFactory.get().create(GroupManageApi::class)
            .deleteAndExitGroup(groupId)
            .toLive()
        live.onSuccess { deleteGroupRecord(groupId) }
        live.unsafeSubscribe()
    }

    /**
     * 解散群
     */
    private fun dissolveGroup(groupId: String) {
        // Only the group owner path differs from leaving, and the local cleanup is shared through
        // deleteGroupRecord.
        val live = ServiceFactory.get().create(GroupManageApi::class)
            .dissolveGroup(groupId)
            .toLive()
        live.onSuccess { deleteGroupRecord(groupId) }
        live.unsafeSubscribe()
    }

    /**
     * Removes the stored record for a group that was left or dissolved.
     */
    private fun deleteGroupRecord(groupId: String) {
        Db.execute { it.deleteGroupRecord(groupId) }
    }

    private fun saveGroupInfo(groupInfo: GroupInfoModel) {
        Db.execute { it.saveGroupInfo(groupInfo) }
    }

    /**
     * Reads isContain right after Db.execute, so the check counts on the block having run by then.
     * A known contact ends the job. Otherwise the account is fetched through bindInviteFriend and
     * saved with the given type.
     */
    private fun updateContacts(friendAccount: String, type: Int) {
        var isContain = false
        Db.execute { isContain = it.containsContact(friendAccount) }

        when {
            isContain -> return
            else -> {
                val live = ServiceFactory.get().create(UserApi::class)
                    .bindInviteFriend(friendAccount)
                    .toLive()
                live.onSuccess { Db.execute { db -> db.saveContact(it, type) } }
                live.unsafeSubscribe()
            }
        }
    }

    private fun saveGroupName(groupId: String, groupName: String) {
        Db.execute { it.saveGroupName(groupId, groupName) }
    }

    private fun getContactsList() {
        // Clears cached avatars before reloading friends, and ContactsAccountUpdater applies the
        // new list.
        AvatarUtil.clear()
        val live = ServiceFactory.get().create(FriendApi::class).getAll()
            .mapList()
            .toLive()
        live.onSuccess(block = ContactsAccountUpdater::updateContactsAccount)
        live.unsafeSubscribe()
    }

    /**
     * A blank remark falls back to the stored name. For example, remarks "  " with a stored name
     * "abc" saves "abc" as the name. If findName returns null, name keeps the blank remark.
     * saveRemarks receives both the raw remark and the resolved name.
     */
    private fun saveRemarks(friendAccount: String, remarks: String) {
        var name = remarks
        // 备注为空时使用数据库中已有的名称
        if (Strings.isBlank(remarks)) {
            Db.supply { it.findName(friendAccount) }?.let {
                name = it
            }
        }
        Db.execute { it.saveRemarks(friendAccount, remarks, name) }
    }

    private fun deleteFriendInfo() {
        Db.execute { it.deleteFriendInfo() }
    }

    /**
     * The local setting changes only after the server accepts it.
     */
    private fun showPhone(isShow: Boolean) {
        val live = ServiceFactory.get().create(SettingApi::class).setShowPhone(isShow)
            .toLive()
        live.onSuccess { Db.execute { db -> db.updateShowPhone(isShow) } }
        live.unsafeSubscribe()
    }

    /**
     * The member chat setting is stored locally only on success, and failures are ignored.
     */
    private fun groupMemberClick(groupId: String, flag: Boolean) {
        val live = ServiceFactory.get().create(GroupApi::class).groupMemberChat(groupId, flag)
            .toLive()
        live.onSuccess { Db.execute { db -> db.saveGroupMemberChat(groupId, flag) } }
            .onFailure { }
        live.unsafeSubscribe()
    }

    /**
     * Adds the sticker on the server only. Both outcomes are ignored and nothing is cached.
     */
    private fun addEmotion(stickerId: String) {
        val live = ServiceFactory.get().create(EmotionApi::class).addExpression(stickerId)
            .toLive()
        live.onSuccess { }
            .onFailure { }
        live.unsafeSubscribe()
    }

    /**
     * Loads the global config through GlobalConfigSource in the retry pipeline. It uses the same
     * retryWith(5, 2000L, 1000L) settings as bindInvite and getUserConfig.
     */
    private fun getGlobalConfig() {
        Live<Nothing>()
            .toRetryLive()
            .action(GlobalConfigSource)
            .retryWith(5, 2000L, 1000L)
            .execute()
    }

    /**
     * Encrypts inviteInfo with doAesEncrypt using the two local constants. It then derives param
     * as the lower-cased encodeSha256 of "param" followed by the ciphertext, with path as the
     * second argument. Both values go to bindInvite. The request is built inside action, so each
     * retry creates a fresh call.
     */
    private fun bindInvite(inviteInfo: String) {
        val path = "YOUR_AES_KEY"
        val privateKey = "YOUR_AES_IV"
        val strEncrypt = EncryptUtils.doAesEncrypt(inviteInfo, path, privateKey)
        Logger.debug(strEncrypt)
        val param = (EncryptUtils.encodeSha256("param$strEncrypt", path) as String).toLowerCase()
        Logger.debug(param)
        Live<Nothing>()
            .toRetryLive()
            .action {
                ServiceFactory.get().create(UserApi::class)
                    .bindInvite(strEncrypt, param)
                    .toLive()
            }
            .retryWith(5, 2000L, 1000L)
            .execute()
    }

    /**
     * Loads the user config through UserConfigSource, with the same retry settings as
     * getGlobalConfig.
     */
    private fun getUserConfig() {
        Live<Nothing>()
            .toRetryLive()
            .action(UserConfigSource)
            .retryWith(5, 2000L, 1000L)
            .execute()
    }
}
