// Stand-in for the NIM SDK class BroadcastMessage, written from the app's calls.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * A message the app's service sent to all accounts.
 */
public class BroadcastMessage implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
