// Stand-in for the NIM SDK class NIMClient, written from the app's calls.
package com.netease.nimlib.sdk;

import android.content.Context;
import com.netease.nimlib.impl.Client;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {
    /**
     * Starts the SDK afresh, dropping the observers of an earlier start. With an account and a
     * token in [info] it logs in by itself, and keeps trying while the service can't be reached;
     * the outcome shows only in the online status.
     */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        // context and options are ignored here. The SDK's init reads its settings from them.
        Client client = Client.restart();
        if (info != null && info.getAccount() != null && !info.getAccount().isEmpty()
                && info.getToken() != null && !info.getToken().isEmpty()) {
            client.autoLogin(info);
        }
    }

    /**
     * The service of this interface: AuthService, AuthServiceObserver, MsgService,
     * MsgServiceObserve or FriendService.
     */
    public static <T> T getService(Class<T> service) {
        Client client = Client.get();
        if (!service.isInstance(client)) throw new IllegalArgumentException("no NIM service " + service.getName());
        return service.cast(client);
    }
}
