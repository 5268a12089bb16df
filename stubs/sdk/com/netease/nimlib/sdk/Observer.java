// Stand-in for the NIM SDK class Observer, written from the app's calls.
package com.netease.nimlib.sdk;

/**
 * Receives the events of an observed service; the SDK calls it on the main thread.
 */
public interface Observer<T> {
    void onEvent(T t);
}
