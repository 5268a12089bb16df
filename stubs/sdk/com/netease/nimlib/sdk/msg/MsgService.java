// Stand-in for the NIM SDK class MsgService, written from the app's calls.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import java.util.List;

/**
 * The messages this SDK received since it started.
 */
public interface MsgService {
    /** The parser that turns the attachment JSON of each received custom message. */
    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    /** The received messages with these uuids, in the order they came. */
    InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids);

    /**
     * Up to [limit] messages of the anchor's chat on the [direction] side of the anchor's time,
     * the nearest first; [asc] sorts the result oldest first.
     */
    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);
}
