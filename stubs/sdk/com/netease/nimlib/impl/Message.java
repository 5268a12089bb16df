// Part of the NIM SDK stand-in: the messages it builds and receives.
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class Message implements IMMessage {
    final String uuid;
    /** The chat: the other account, or the team id. */
    final String sessionId;
    final SessionTypeEnum sessionType;
    final long time;
    public String fromAccount = "";
    public String content;
    public MsgAttachment attachment;
    public CustomMessageConfig config;
    public String tag;

    public Message(String uuid, String sessionId, SessionTypeEnum sessionType, long time) {
        this.uuid = uuid;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.time = time;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public long getTime() {
        return time;
    }

    boolean inChat(IMMessage other) {
        if (!(other instanceof Message)) return false;
        Message anchor = (Message) other;
        return sessionType == anchor.sessionType && sessionId != null && sessionId.equalsIgnoreCase(anchor.sessionId);
    }
}
