// Stand-in for the NIM SDK class MsgServiceObserve, written from the app's calls.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import java.util.List;

/**
 * What arrives for the logged-in account, on the main thread; register false removes the
 * observer.
 */
public interface MsgServiceObserve {
    void observeCustomNotification(Observer<CustomNotification> observer, boolean register);

    /** The messages of one fetch, in the order they were sent. */
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);

    void observeBroadcastMessage(Observer<BroadcastMessage> observer, boolean register);
}
