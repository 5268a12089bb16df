/*
 * Runs an in-process event bus: each event, an integer id with an optional payload, goes into one
 * serialised PublishSubject per bus instance and fans out to lifecycle-bound subscribers. Callers
 * get an RxSender from with(owner), may narrow it with accept and bindUtil, then call subscribe.
 * bindUtil must come before subscribe, because the end event is read when subscribe composes the
 * stream. release completes the subject for every subscriber.
 */
package rx.bus

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

abstract class RxBus {

    /**
     * toSerialized allows send from several threads at once; PublishSubject delivers only events
     * sent after a subscriber joins.
     */
    private val subject: Subject<Event> = PublishSubject.create<Event>().toSerialized()

    interface Event {
        val id: Int
        val any: Any?
    }

    fun send(event: Event) {
        subject.onNext(event)
    }

    fun send(id: Int, any: Any? = null) {
        subject.onNext(object : Event {
            override val id: Int = id
            override val any: Any? = any
        })
    }

    fun with(owner: LifecycleOwner): RxSender = RxSender(subject, owner)

    fun release() {
        subject.onComplete()
    }

    class RxSender(
        private val subject: Subject<Event>,
        private val owner: LifecycleOwner
    ) {
        private var event: Lifecycle.Event? = null
        private var flag = HashSet<Int>()
        private var acceptAll = true

        /**
         * Any call, even with no ids, turns off accept-all; ids then add to the set, and an empty
         * set lets nothing through.
         */
        fun accept(vararg id: Int): RxSender {
            id.forEach { flag.add(it) }
            acceptAll = false
            return this
        }

        fun bindUtil(event: Lifecycle.Event): RxSender {
            this.event = event
            return this
        }

        fun subscribe(block: (Event) -> Unit) {
            // Bound to the owner's lifecycle, or until the given event if one was set
            subject.compose(ObservableTransformer<Event, Event> { upstream ->
                var ob: Observable<Event>? = null
                event?.let {
                    ob = upstream.bindUntilEvent<Event>(owner, it)
                }
                ob ?: upstream.bindToLifecycle<Event>(owner)
            })
                .filter { event ->
                    if (acceptAll) true else flag.contains(event.id)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    block.invoke(it)
                }
        }

    }
}
