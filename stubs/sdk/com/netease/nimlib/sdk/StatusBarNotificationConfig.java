// Stand-in for the NIM SDK class StatusBarNotificationConfig, written from the app's calls.
package com.netease.nimlib.sdk;

import android.app.Activity;

/**
 * How new messages show in the status bar.
 */
public class StatusBarNotificationConfig {
    public int notificationSmallIconId;
    public boolean ring = true;
    public String notificationSound;
    public boolean vibrate = true;
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
    public boolean hideContent;
    public boolean downTimeToggle;
    public String downTimeBegin;
    public String downTimeEnd;
    public Class<? extends Activity> notificationEntrance;
    public boolean titleOnlyShowAppName;
    public boolean notificationFolded = true;
    public int notificationColor;
    public boolean showBadge = true;
    public String customTitleWhenTeamNameEmpty;

    public void setCustomTitleWhenTeamNameEmpty(String title) {
        customTitleWhenTeamNameEmpty = title;
    }
}
