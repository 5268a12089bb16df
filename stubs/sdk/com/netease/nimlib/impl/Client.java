// Part of the NIM SDK stand-in: the logged-in client behind all services. A login runs on a
// background thread; after it, the same thread polls the IM service and hands what came for the
// account to the observers on the main thread.
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object answers every NIM service interface, and after login it polls the app's backend over
 * HTTP every POLL_MS. The SDK instead keeps its own connection to its servers and pushes events
 * over it.
 */
public final class Client implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve, FriendService {
    /** How often the service is asked for new messages. */
    private static final long POLL_MS = 300;
    /** The service's code for a wrong account or token. */
    private static final int WRONG_TOKEN = 302;
    /** The code of a call that needs a login, made without one. */
    private static final int NOT_LOGGED_IN = 403;

    private static Client current;

    private final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<IMMessage>>> messageObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<CustomNotification>> notificationObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<BroadcastMessage>> broadcastObservers = new CopyOnWriteArrayList<>();
    private final List<Message> received = new ArrayList<>();
    private volatile MsgAttachmentParser parser;
    private volatile Set<String> friends = Collections.emptySet();

    private StatusCode status = StatusCode.UNLOGIN;
    /** Counts logins and logouts; a worker whose login is no longer the latest stops. */
    private int session;
    private LoginInfo info;
    private Thread worker;

    public static synchronized Client get() {
        if (current == null) current = new Client();
        return current;
    }

    /** A fresh client for NIMClient.init; the old one stops. */
    public static synchronized Client restart() {
        if (current != null) current.logout();
        current = new Client();
        return current;
    }

    /** The app's process ends: the worker stops, and nothing it had not handed on yet is delivered. */
    public static synchronized void end() {
        if (current == null) return;
        synchronized (current) {
            current.session++;
            if (current.worker != null) current.worker.interrupt();
            current.worker = null;
        }
    }

    /** The login NIMClient.init is given: tried until the service answers. */
    public void autoLogin(LoginInfo info) {
        start(info, new Result<>(), true);
    }

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        Result<LoginInfo> result = new Result<>();
        start(info, result, false);
        return result;
    }

    private synchronized void start(LoginInfo info, Result<LoginInfo> result, boolean retry) {
        int mine = ++session;
        if (worker != null) worker.interrupt();
        this.info = info;
        worker = new Thread(() -> run(mine, info, result, retry), "nim-client");
        worker.setDaemon(true);
        worker.start();
    }

    @Override
    public synchronized void logout() {
        session++;
        if (worker != null) worker.interrupt();
        worker = null;
        info = null;
        friends = Collections.emptySet();
        synchronized (received) {
            received.clear();
        }
        status(session, StatusCode.UNLOGIN);
    }

    private synchronized boolean live(int mine) {
        return session == mine;
    }

    private synchronized void status(int mine, StatusCode code) {
        if (session != mine || status == code) return;
        status = code;
        Result.onMain(() -> {
            if (!live(mine)) return;
            for (Observer<StatusCode> observer : statusObservers) observer.onEvent(code);
        });
    }

    private static Map<String, String> params(LoginInfo info) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("accid", info.getAccount());
        params.put("token", info.getToken());
        return params;
    }

    private void run(int mine, LoginInfo info, Result<LoginInfo> result, boolean retry) {
        if (info.getAccount() == null || info.getAccount().isEmpty() || info.getToken() == null || info.getToken().isEmpty()) {
            status(mine, StatusCode.PWD_ERROR);
            result.fail(WRONG_TOKEN);
            return;
        }
        status(mine, StatusCode.CONNECTING);
        while (live(mine)) {
            try {
                status(mine, StatusCode.LOGINING);
                state(Link.post("nim/login", params(info)));
                status(mine, StatusCode.LOGINED);
                result.succeed(info);
                break;
            } catch (Link.Refused e) {
                status(mine, e.code == WRONG_TOKEN ? StatusCode.PWD_ERROR : StatusCode.UNLOGIN);
                result.fail(e.code);
                return;
            } catch (IOException e) {
                status(mine, StatusCode.NET_BROKEN);
                if (!retry) {
                    result.broke(e);
                    return;
                }
                if (!pause()) return;
            }
        }
        long after = 0;
        while (live(mine) && pause()) {
            Map<String, String> params = params(info);
            params.put("after", String.valueOf(after));
            try {
                JSONObject answer = Link.post("nim/poll", params);
                if (!live(mine)) return;
                state(answer);
                status(mine, StatusCode.LOGINED);
                after = deliver(mine, answer.optJSONArray("items"), after);
            } catch (Link.Refused e) {
                status(mine, StatusCode.KICKOUT);
                return;
            } catch (IOException e) {
                status(mine, StatusCode.NET_BROKEN);
            }
        }
    }

    private static boolean pause() {
        try {
            Thread.sleep(POLL_MS);
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    private void state(JSONObject answer) {
        friends = accounts(answer.optJSONArray("friends"));
    }

    private static Set<String> accounts(JSONArray list) {
        Set<String> accounts = new HashSet<>();
        if (list != null) {
            for (int i = 0; i < list.length(); i++) accounts.add(list.optString(i).toLowerCase(Locale.ROOT));
        }
        return Collections.unmodifiableSet(accounts);
    }

    /**
     * Hands the items after seq [after] to the observers in their order; the messages that come
     * one after another go as one list. Returns the last seq.
     */
    private long deliver(int mine, JSONArray items, long after) {
        if (items == null) return after;
        List<IMMessage> batch = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item;
            try {
                item = items.getJSONObject(i);
            } catch (JSONException e) {
                continue;
            }
            long seq = item.optLong("seq");
            if (seq <= after) continue;
            after = seq;
            String kind = item.optString("kind");
            String content = item.optString("content");
            if ("message".equals(kind)) {
                Message message = new Message(item.optString("uuid"), item.optString("session"),
                        item.optBoolean("team") ? SessionTypeEnum.Team : SessionTypeEnum.P2P, item.optLong("time"));
                message.fromAccount = item.optString("from");
                MsgAttachmentParser parser = this.parser;
                message.attachment = parser == null ? null : parser.parse(content);
                synchronized (received) {
                    received.add(message);
                }
                batch.add(message);
                continue;
            }
            flush(mine, batch);
            batch = new ArrayList<>();
            if ("notification".equals(kind)) {
                CustomNotification notification = new CustomNotification();
                notification.setContent(content);
                Result.onMain(() -> {
                    if (!live(mine)) return;
                    for (Observer<CustomNotification> observer : notificationObservers) observer.onEvent(notification);
                });
            } else if ("broadcast".equals(kind)) {
                BroadcastMessage broadcast = new BroadcastMessage();
                broadcast.setContent(content);
                Result.onMain(() -> {
                    if (!live(mine)) return;
                    for (Observer<BroadcastMessage> observer : broadcastObservers) observer.onEvent(broadcast);
                });
            }
        }
        flush(mine, batch);
        return after;
    }

    private void flush(int mine, List<IMMessage> batch) {
        if (batch.isEmpty()) return;
        List<IMMessage> messages = Collections.unmodifiableList(batch);
        Result.onMain(() -> {
            if (!live(mine)) return;
            for (Observer<List<IMMessage>> observer : messageObservers) observer.onEvent(messages);
        });
    }

    private static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (register) {
            if (!observers.contains(observer)) observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        observe(statusObservers, observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        observe(notificationObservers, observer, register);
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(messageObservers, observer, register);
    }

    @Override
    public void observeBroadcastMessage(Observer<BroadcastMessage> observer, boolean register) {
        observe(broadcastObservers, observer, register);
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    /**
     * Only the messages received since the last logout or restart are searched, in memory. The SDK
     * looks them up in its stored message history.
     */
    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids) {
        List<IMMessage> found = new ArrayList<>();
        synchronized (received) {
            for (Message message : received) {
                if (uuids != null && uuids.contains(message.getUuid())) found.add(message);
            }
        }
        Result<List<IMMessage>> result = new Result<>();
        result.succeed(found);
        return result;
    }

    /**
     * direction is ignored: only messages newer than the anchor, received since the last logout,
     * are found. The SDK reads its stored history toward older or newer messages as asked.
     */
    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> found = new ArrayList<>();
        if (anchor != null) {
            synchronized (received) {
                for (Message message : received) {
                    if (message.inChat(anchor) && message.getTime() > anchor.getTime()) found.add(message);
                }
            }
        }
        // QUERY_NEW: the nearest ones after the anchor are the oldest
        Collections.sort(found, (a, b) -> Long.compare(a.getTime(), b.getTime()));
        if (limit > 0 && found.size() > limit) found = new ArrayList<>(found.subList(0, limit));
        if (!asc) Collections.reverse(found);
        Result<List<IMMessage>> result = new Result<>();
        result.succeed(found);
        return result;
    }

    @Override
    public boolean isMyFriend(String account) {
        return account != null && friends.contains(account.toLowerCase(Locale.ROOT));
    }

    /** The service sends no muted accounts, so every account notifies. */
    @Override
    public boolean isNeedMessageNotify(String account) {
        // The SDK returns false here for an account the user has muted.
        return true;
    }

    @Override
    public InvocationFuture<Void> addToBlackList(String account) {
        return block("nim/blacklist/add", account);
    }

    @Override
    public InvocationFuture<Void> removeFromBlackList(String account) {
        return block("nim/blacklist/remove", account);
    }

    private InvocationFuture<Void> block(String path, String account) {
        Result<Void> result = new Result<>();
        LoginInfo info;
        synchronized (this) {
            info = status == StatusCode.LOGINED ? this.info : null;
        }
        if (info == null) {
            result.fail(NOT_LOGGED_IN);
            return result;
        }
        Thread thread = new Thread(() -> {
            Map<String, String> params = params(info);
            params.put("target", account);
            try {
                state(Link.post(path, params));
                result.succeed(null);
            } catch (Link.Refused e) {
                result.fail(e.code);
            } catch (IOException e) {
                result.broke(e);
            }
        }, "nim-blacklist");
        thread.setDaemon(true);
        thread.start();
        return result;
    }
}
