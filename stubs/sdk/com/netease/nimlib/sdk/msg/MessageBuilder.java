// Stand-in for the NIM SDK class MessageBuilder, written from the app's calls.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.impl.Message;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import java.util.UUID;

public class MessageBuilder {
    /**
     * A new custom message to the chat [sessionId], with a new uuid and the current time.
     * [config] may be null; [tag] is the tag the app gives every message.
     */
    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content,
                                                MsgAttachment attachment, CustomMessageConfig config, String tag) {
        Message message = new Message(UUID.randomUUID().toString(), sessionId, sessionType, System.currentTimeMillis());
        message.content = content;
        message.attachment = attachment;
        message.config = config;
        message.tag = tag;
        return message;
    }

    /** A message with no uuid and no content: a place in the chat's history for queries. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return new Message("", sessionId, sessionType, time);
    }
}
