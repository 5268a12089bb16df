// Stand-in for the NIM SDK class IMMessage, written from the app's calls.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import java.io.Serializable;

/**
 * A NIM message: for the app always a custom one, whose attachment carries the app's message.
 */
public interface IMMessage extends Serializable {
    String getUuid();

    /** The attachment the registered parser made, or the one the message was built with. */
    MsgAttachment getAttachment();

    /** When the service took the message, in ms. */
    long getTime();
}
