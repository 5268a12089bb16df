// Stand-in for the NIM SDK class RequestCallbackWrapper, written from the app's calls.
package com.netease.nimlib.sdk;

/**
 * One method for all three outcomes: code 200 with the result on success, the error code on
 * failure, and the exception (code 1000) when the request broke.
 */
public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_EXCEPTION = 1000;

    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T param) {
        onResult(CODE_SUCCESS, param, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(CODE_EXCEPTION, null, exception);
    }
}
