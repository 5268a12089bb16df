// Part of the NIM SDK stand-in: the future of a service call, answered on the main thread.
package com.netease.nimlib.impl;

import android.os.Handler;
import android.os.Looper;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

/**
 * There is no abort here, since this stub's AbortableFuture declares none. The SDK's
 * AbortableFuture has abort() to cancel a running call.
 */
public final class Result<T> implements AbortableFuture<T> {
    private RequestCallback<T> callback;
    private boolean done;
    private boolean delivered;
    private T value;
    private int code;
    private Throwable error;

    /** Runs [task] on the main thread. */
    static void onMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    @Override
    public synchronized void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        if (done && !delivered) onMain(this::deliver);
    }

    void succeed(T value) {
        finish(value, 0, null);
    }

    void fail(int code) {
        finish(null, code, null);
    }

    void broke(Throwable error) {
        finish(null, 0, error);
    }

    private synchronized void finish(T value, int code, Throwable error) {
        if (done) return;
        done = true;
        this.value = value;
        this.code = code;
        this.error = error;
        if (callback != null) onMain(this::deliver);
    }

    /** The callback set last gets the result, once. */
    private void deliver() {
        RequestCallback<T> target;
        synchronized (this) {
            if (delivered || callback == null) return;
            delivered = true;
            target = callback;
        }
        if (error != null) {
            target.onException(error);
        } else if (code != 0) {
            target.onFailed(code);
        } else {
            target.onSuccess(value);
        }
    }
}
