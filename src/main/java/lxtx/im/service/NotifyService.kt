/*
 * Posts new-message notifications, cancels them, or records per-sender mute flags, with the branch
 * chosen by the `type` argument each time onHandleIntent runs. For MESSAGE_NOTIFY, messageNotify
 * checks app state, the notify setting and the mute map. It then picks a sound id, which also
 * serves as the notification channel id on API 26+, and derives the channel name and raw-resource
 * sound URI from that id. Posted ids are kept in `notifies`, so MESSAGE_UPDATE can cancel them
 * later. CLEAR writes to `bothers`, which messageNotify reads.
 */
package lxtx.im.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.support.v4.app.NotificationCompat

import inject.annotation.creator.Arg
import inject.annotation.creator.Creator

import lib.stats.bug.StatsBug
import lib.yx.attachment.MessageAttachment
import lib.yx.model.TalkType

import app.build.Logger

import app.im.App
import lxtx.im.app.R
import lxtx.im.design.ui.activity.MainActivity
import lxtx.im.facade.NotifySetting
import lxtx.im.model.User
import lxtx.im.model.groupChat.ChannelMember
import lxtx.im.model.message.content.AllMessageContent
import lxtx.im.model.setting.SoundGetter
import app.im.util.MessageUtil
import app.im.util.NotificationHelper

import vector.service.ServiceEx
import vector.util.Res

/**
 *
 * 消息提醒服务
 *
 */
@Creator
class NotifyService : ServiceEx() {

    /**
     * Read only by the CLEAR branch, as the mute flag stored under chatId.
     */
    @Arg(optional = true)
    var bother: Boolean? = null
    @Arg(optional = true)
    var chatId: String? = null
    @Arg(optional = true)
    var chatType: TalkType? = null
    /**
     * Drives the content text, the sound choice and the sender mute lookup; when null, the generic
     * text and the system sound are used.
     */
    @Arg(optional = true)
    var message: MessageAttachment? = null
    @Arg
    var type: Int = MESSAGE_NOTIFY


    private val largeIcon by lazy { BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher) }
    private val vibration by lazy { longArrayOf(0, 100, 200, 300) }
    private val content by lazy { "你有一条新消息" }
    private val notify by lazy {
        applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
    /**
     * Ids of posted notifications; a new id is size + 1, so after a clear they restart at 1 (post
     * two: ids 1, 2; clear; next id is 1).
     */
    private val notifies = ArrayList<Int>()
    /**
     * In-memory only, so flags last as long as this service instance.
     */
    private val bothers by lazy { HashMap<String, Boolean>() }

    override fun onCreate() {
        super.onCreate()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            // On API 26+ the service runs in the foreground with its own notification; id
            // Int.MIN_VALUE stays clear of message ids, which count up from 1.
            startForeground(Int.MIN_VALUE, NotificationHelper.createNotification(this, Intent(this, MainActivity::class.java)))

    }


    override fun onHandleIntent(intent: Intent) {
        when (type) {
            MESSAGE_NOTIFY -> messageNotify()
            MESSAGE_UPDATE -> {
                // Cancels every tracked notification, then forgets the ids so numbering starts
                // over.
                notifies.forEach { notify.cancel(it) }
                notifies.clear()
            }
            CLEAR -> {

                val chatId = chatId
                val bother = bother

                // Both arguments must be present; if either is missing the map is left unchanged.
                if (chatId != null && bother != null)
                    bothers[chatId] = bother
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        if (notifies.isNotEmpty()) notifies.clear()
    }

    private fun messageNotify() {

        when {
            //程序不在前台
            App.isAppInBackGround() -> return
            //提醒服务禁用
            !NotifySetting.isNotifyOn() -> return
            // Keyed by the message sender; with no entry the lookup yields null, which is not
            // true, so posting continues.
            bothers[message?.sender] == true -> return
        }

        // Null only when the user's configured sound is null; nothing is posted then.
        val soundId = getSoundId() ?: return

        // 消息标识
        val builder = NotificationCompat.Builder(this, soundId.toString())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(largeIcon)
                .setContentTitle(getString(R.string.app_name))
                .setColor(0xFFFFFFFF.toInt())
                .setContentText(getContentText())
                .setAutoCancel(true)

        val soundUri = getUri(soundId)

        // 通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // One channel per sound id, so choosing a different sound gives a different channel;
            // with sound off the id is Int.MAX_VALUE and the name is "EMPTY".
            val channel = NotificationChannel(soundId.toString(), getName(soundId), NotificationManager.IMPORTANCE_DEFAULT)
            if (NotifySetting.isSoundOn()) {
                channel.run {
                    enableLights(true)
                    lightColor = Color.GREEN
                    enableVibration(true)
                    vibrationPattern = vibration
                }
            }
            // Audio attributes are passed only when there is a URI; a null URI gives a silent
            // channel.
            channel.setSound(soundUri, if (soundUri != null) Notification.AUDIO_ATTRIBUTES_DEFAULT else null)
            channel.setShowBadge(true)
            notify.createNotificationChannel(channel)

        } else if (NotifySetting.isSoundOn()) {
            // Below API 26, lights, vibration and sound go on the builder; with sound off the
            // pattern longArrayOf(0) means no vibration.
            builder.setLights(Color.GREEN, 1000, 1500)
                    .setVibrate(vibration)
                    .setSound(soundUri)
        } else builder.setVibrate(longArrayOf(0))

        //消息点击事件
        val intent = Intent(this, MainActivity::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT, so every notification shares one PendingIntent
        // that opens MainActivity.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        builder.setContentIntent(pendingIntent)

        //send
        val id = notifies.size + 1 //递增
        notifies.add(id)
        notify.notify(id, builder.build()) //信息id
    }

    private fun getSoundId(): Int? {
        if (!NotifySetting.isSoundOn()) {
            // Fixed id for the silent case, used as the channel id.
            return Int.MAX_VALUE
        }

        // Action "0" maps to the single-chat sound, "1" to the group sound, and anything else to
        // the system sound.
        return when (message?.action) {
            "0" -> User.get().sound.singleChatSound
            "1" -> User.get().sound.groupChatSound
            else -> User.get().sound.systemSound
        }
    }

    private fun getUri(id: Int): Uri? {

        if (!NotifySetting.isSoundOn()) {
            return null
        }

        var uri: Uri? = null
        try {
            uri = Uri.parse("android.resource://" + packageName + "/raw/" + getName(id))
        } catch (e: Exception) {
            Logger.error(e)
            StatsBug.report(e)
        }

        return uri
    }

    private fun getName(id: Int): String? {


        if (!NotifySetting.isSoundOn()) {
            return "EMPTY"
        }

        var name: String? = SoundGetter.getFileName(id)

        if (name != null) {
            try {
                // 去掉扩展名
                val nameArray = name.split(".")
                if (nameArray.isNotEmpty()) {
                    // Strips the last extension, e.g. "ding.mp3" splits into ["ding","mp3"], and
                    // ".mp3" is removed to give "ding"; a name with no dot finds no ".ding" and
                    // stays as it is.
                    name = name.replace(".${nameArray[nameArray.size - 1]}", "")
                }
            } catch (e: Exception) {
                Logger.error(e)
                StatsBug.report(e)
            }

        }

        return name
    }

    private fun getContentText(): String {

        val message = message ?: return content
        return when (message.action) {
            "-100" -> {
                val extra = MessageUtil.extraFromJson(message.extra)
                // Format "13" selects the voice-chat invite text; any other format selects the
                // video text.
                if (message.format == 13.toString())
                    String.format(Res.getString2(R.string.format_inviting_you_to_voice_chat), extra.senderName)
                else
                    String.format(Res.getString2(R.string.format_inviting_you_to_video_chat), extra.senderName)
            }
            "-106" -> {
                val extra = MessageUtil.extraFromJson(message.extra)
                val content = MessageUtil.gson.fromJson(message.content, AllMessageContent::class.java)
                // Uses the multiplex voice invite text when the current account is in the member
                // list, otherwise the generic call-started text.
                if (isInviteMember(content.memberList)) Res.getString2(R.string.format_inviting_you_to_multiplex_voice_chat).format(extra.senderName) else Res.getString2(R.string.someone_initiate_a_call).format(extra.senderName)
            }

            else -> content
        }
    }

    /**
     * True on the first member whose account matches the current user; a null or empty list gives
     * false.
     */
    private fun isInviteMember(list: List<ChannelMember>?): Boolean {
        list?.forEach {
            if (User.get().account == it.account) return true
        }
        return false
    }

    companion object {
        /**
         * Values of `type` selecting the onHandleIntent branch.
         */
        const val CLEAR = 0
        const val MESSAGE_NOTIFY = 1
        const val MESSAGE_UPDATE = 2
    }

}
