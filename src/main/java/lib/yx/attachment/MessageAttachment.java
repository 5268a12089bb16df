/*
 * Carries the app's own message fields inside a NIM attachment and turns them into JSON with the
 * shared Gson from GsonUtil. The JSON keys are these field names, so renaming a field changes what
 * peers receive and can read.
 */
package lib.yx.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * The app's own IM message as it travels in a NIM custom message, notification or broadcast:
 * routing fields plus content and extra as JSON text. Sent and parsed as JSON.
 */
public class MessageAttachment implements MsgAttachment {
    /**
     * Every text field starts empty, so Gson writes it as an empty string. A field set to null is
     * left out of the JSON, because Gson skips nulls by default.
     */
    private String mid = "";
    private String uuId = "";
    private String action = "";
    private String format = "";
    private String title = "";
    private String sender = "";
    private String receiver = "";
    private String content = "";
    private String extra = "";
    /**
     * timestamp is a primitive, so it is always written, as 0 when never set.
     */
    private long timestamp;

    /**
     * The send flag is ignored, so the output is the same whether send is true or false.
     */
    @Override
    public String toJson(boolean send) {
        return GsonUtil.getGson().toJson(this);
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
