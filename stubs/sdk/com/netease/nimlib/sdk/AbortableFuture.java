// Stand-in for the NIM SDK class AbortableFuture, written from the app's calls.
package com.netease.nimlib.sdk;

/**
 * The future of a call that can run long, such as a login.
 */
public interface AbortableFuture<T> extends InvocationFuture<T> {
}
