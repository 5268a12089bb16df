// Stand-in for the NIM SDK class AuthService, written from the app's calls.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

/**
 * Only login and logout are declared here, unlike the SDK's fuller AuthService.
 */
public interface AuthService {
    /**
     * Logs in with the account and the NIM token; the future gets the login info back, or the
     * service's error code.
     */
    AbortableFuture<LoginInfo> login(LoginInfo info);

    /** Stops receiving; observers stay registered for the next login. */
    void logout();
}
