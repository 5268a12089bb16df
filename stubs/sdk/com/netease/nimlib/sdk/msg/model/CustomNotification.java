// Stand-in for the NIM SDK class CustomNotification, written from the app's calls.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * A notification the app's service sent to this account; not kept in the history.
 */
public class CustomNotification implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
