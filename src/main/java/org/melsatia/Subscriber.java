/*
 * Callback contract for a stream of values, failures, completion and server-reported errors.
 */
package org.melsatia;

public interface Subscriber<T> {

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();

    void onServerError(ServerError e);
}
