// Stand-in for the NIM SDK class LoginInfo, written from the app's calls.
package com.netease.nimlib.sdk.auth;

import java.io.Serializable;

/**
 * A NIM account and its token. The app runs with no app key of its own, so that one is "".
 */
public class LoginInfo implements Serializable {
    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    public String getAppKey() {
        return "";
    }
}
