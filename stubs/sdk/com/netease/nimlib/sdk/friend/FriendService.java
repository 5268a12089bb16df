// Stand-in for the NIM SDK class FriendService, written from the app's calls.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;

/**
 * The NIM friend relations and blacklist of the logged-in account, as the service last sent
 * them.
 */
public interface FriendService {
    boolean isMyFriend(String account);

    /** False when messages of this account are muted. */
    boolean isNeedMessageNotify(String account);

    InvocationFuture<Void> addToBlackList(String account);

    InvocationFuture<Void> removeFromBlackList(String account);
}
