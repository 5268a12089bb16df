// Stand-in for the NIM SDK class MsgAttachment, written from the app's calls.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/**
 * The app-defined part of a custom message.
 */
public interface MsgAttachment extends Serializable {
    /** The attachment as the JSON that MsgAttachmentParser.parse reads back. */
    String toJson(boolean send);
}
