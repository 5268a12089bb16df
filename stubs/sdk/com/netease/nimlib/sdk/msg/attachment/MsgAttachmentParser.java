// Stand-in for the NIM SDK class MsgAttachmentParser, written from the app's calls.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/**
 * Turns the attachment JSON of a received custom message into the app's attachment.
 */
public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String attach);
}
