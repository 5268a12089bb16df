// Stand-in for the NIM SDK class InvocationFuture, written from the app's calls.
package com.netease.nimlib.sdk;

/**
 * The pending result of a service call. The callback set last gets the result, once, on the
 * main thread; one set after the result came gets it straight away.
 */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
