// Stand-in for the NIM SDK class CustomMessageConfig, written from the app's calls.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * How the service treats one custom message; every flag is on unless set off.
 */
public class CustomMessageConfig implements Serializable {
    public boolean enableHistory = true;
    public boolean enableRoaming = true;
    public boolean enableSelfSync = true;
    public boolean enablePush = true;
    public boolean enablePushNick = true;
    public boolean enableUnreadCount = true;
    public boolean enableRoute = true;
    public boolean enablePersist = true;
}
