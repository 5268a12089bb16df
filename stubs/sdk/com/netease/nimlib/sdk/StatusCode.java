// Stand-in for the NIM SDK class StatusCode, written from the app's calls.
package com.netease.nimlib.sdk;

/**
 * The state of the NIM login, as AuthServiceObserver.observeOnlineStatus reports it. The app
 * takes value 6 for a completed login.
 */
public enum StatusCode {
    /**
     * The SDK's enum has more states than these, such as SYNCING.
     */
    UNLOGIN(1),
    NET_BROKEN(2),
    CONNECTING(3),
    LOGINING(4),
    LOGINED(6),
    /** Logged out by the service. */
    KICKOUT(7),
    /** The account or the token was refused. */
    PWD_ERROR(8);

    private final int value;

    StatusCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** True for the states after which the SDK does not log in again by itself. */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == PWD_ERROR;
    }
}
