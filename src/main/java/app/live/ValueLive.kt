/*
 * Values and errors both travel through one PublishSubject as Notification items. An error is sent
 * with onNext instead of terminating the subject, so the subject stays open after a failure. Each
 * observer gets a NotificationForwarder that unpacks items back into onNext or onError. The last
 * value is replayed by hand, since a PublishSubject replays nothing.
 */
package app.live

import android.arch.lifecycle.LifecycleOwner
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.Notification
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

/**
 * The result channel of an [ActionLive]: values and errors reach the observers, and an error does
 * not end the channel, so a retried action can still deliver.
 */
class ValueLive<T> {

    /**
     * toSerialized lets value and setError be called from different threads without interleaving
     * emissions.
     */
    private val subject = PublishSubject.create<Notification<T>>().toSerialized()

    var value: T? = null
        set(value) {
            // Null is dropped, as in Live.
            if (null == value) return
            field = value
            // Setting the same value again emits it again; there is no change check.
            subject.onNext(Notification.createOnNext(value))
        }

    var error: Throwable? = null
        private set

    /**
     * The error is stored but, unlike value, not replayed to later observers. value keeps its last
     * good value after an error.
     */
    fun setError(e: Throwable) {
        error = e
        subject.onNext(Notification.createOnError(e))
    }

    /**
     * With an owner the observer is dropped when the owner's lifecycle ends. The current value, if
     * any, is replayed to the new observer.
     */
    fun observe(owner: LifecycleOwner?, observer: Observer<T>) {
        val source: Observable<Notification<T>> = if (null != owner) subject.bindToLifecycle(owner) else subject
        source.subscribe(NotificationForwarder(observer))
        // The replay happens after subscribing, so a late observer gets the current value once
        // from here.
        value?.let(observer::onNext)
    }

    private class NotificationForwarder<T>(private val observer: Observer<T>) : Consumer<Notification<T>> {
        override fun accept(it: Notification<T>) {
            val value = it.value
            if (null != value) {
                observer.onNext(value)
            } else {
                // A notification without a value is treated as the error.
                it.error?.let(observer::onError)
            }
        }
    }
}

/**
 * Holds an ActionLive's current State; ActionLive writes it only through setState.
 */
class StateLive : Live<ActionLive.State>() {

    fun setState(state: ActionLive.State) {
        value = state
    }
}
