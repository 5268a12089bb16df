/*
 * Parses a custom attachment's JSON into a MessageAttachment through Gson, logging any exception
 * and falling back to a new empty MessageAttachment, so the SDK never gets null.
 */
package lib.yx.attachment

import app.build.Logger
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser

class CustomAttachmentParser : MsgAttachmentParser {

    override fun parse(json: String?): MsgAttachment {
        var attachment: MessageAttachment? = null
        try {
            attachment = GsonUtil.gson.fromJson(json, MessageAttachment::class.java)
        } catch (e: Exception) {
            Logger.e("CustomAttachParser异常")
        }
        // Gson returns null for null or empty input, so this also covers those cases.
        if (attachment == null) {
            attachment = MessageAttachment()
        }
        return attachment
    }
}
