// Stand-in for the NIM SDK class AuthServiceObserver, written from the app's calls.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public interface AuthServiceObserver {
    /** Each change of the login state; register false removes the observer. */
    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);
}
