// Stand-in for the NIM SDK class RequestCallback, written from the app's calls.
package com.netease.nimlib.sdk;

/**
 * The result of one request, called on the main thread: exactly one of the three methods.
 */
public interface RequestCallback<T> {
    void onSuccess(T param);

    /** The service refused; [code] is its error code. */
    void onFailed(int code);

    /** The request did not reach the service or broke on the way. */
    void onException(Throwable exception);
}
