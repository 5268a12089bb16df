/*
 * Starts the NIM SDK with the current user's NIM id and token and a config for the current chat
 * environment, then registers listeners for custom notifications, received messages and
 * broadcasts. Notifications and broadcasts are parsed from JSON with MessageUtil.gson, and
 * received messages are used only if their attachment is already a MessageAttachment. Each result
 * goes to handleAttachment with a flag that is true only for received messages. A separate helper
 * builds a raw resource URI from a file name.
 */
package lxtx.im.gateway

import android.content.Context
import app.build.Logger
import lib.chat.env.ChatEnvironment
import lib.yx.NIM
import lib.yx.attachment.MessageAttachment
import lib.yx.config.Config
import lxtx.im.core.Error
import lxtx.im.model.User
import app.im.util.MessageUtil
import app.im.util.NimLoginStateUtil
import vector.AppGlobals

object NIMUtils {
    fun init(context: Context) {
        NIM().apply {
            initSDK(
                context,
                User.getNIMId(),
                User.getNIMToken(),
                Config.getConfig {
                    setEnvironment(ChatEnvironment.current())
                    setEnabled(true)
                }
            )
            //消息接收器
            initMessageObserve(context, true)?.apply {
                //收到一条系统消息
                onCustomNotify {
                    Logger.d("收到一条系统消息")
                    val attachment = MessageUtil.gson.fromJson(
                        it.content,
                        MessageAttachment::class.java
                    )
                    handleAttachment(attachment, false)
                }?.onReceiveMessage {
                    it?.forEach { message ->
                        Logger.d("收到一条自定义消息")
                        if (message.attachment is MessageAttachment) {
                            handleAttachment(message.attachment as MessageAttachment, true)
                        }
                    }
                }
            }
            //广播类消息接收器
            registerNimBroadcastMessage(context, true)?.let {
                it.onBroadcast {
                    it?.apply {
                        Logger.d("收到一条广播消息$content")
                        val attachment =
                            MessageUtil.gson.fromJson(content, MessageAttachment::class.java)
                        handleAttachment(attachment, false)
                    }
                }
            }
        }
    }

    private fun handleAttachment(attachment: MessageAttachment, type: Boolean) {
        // Attachments stamped at or before the last successful IM login time are dropped, and only
        // later ones reach Error.handleMessage.
        if (attachment.timestamp > NimLoginStateUtil.imLoginSuccessTime) {
            Error.handleMessage(attachment, type)
        }
    }

    /**
     * 获取资源uri
     */
    fun getRawResourceUri(resourceName: String?): String? {
        var resourceName = resourceName
        var rawResourceUri: String? = null
        if (resourceName != null) {

            // The last dot-separated part is treated as the extension and removed, so "ring.mp3"
            // becomes "ring", while "ring" has no ".ring" to remove and stays unchanged.
            resourceName = resourceName.split(".").let {
                if (it.isNotEmpty()) {
                    resourceName.replace(".${it[it.size - 1]}", "")
                } else {
                    resourceName
                }
            }
            rawResourceUri =
                "android.resource://" + AppGlobals.getAppContext().packageName + "/raw/" + resourceName
        }
        return rawResourceUri
    }
}
