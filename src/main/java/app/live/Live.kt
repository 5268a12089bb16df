/*
 * Keeps the latest non-null value of type T and pushes each new one to subscribers through a
 * serialized PublishSubject. Every write path, including setValue, postValue, post, set and the
 * value property, goes through one setter, so null writes are dropped and never reach observers.
 * observe subscribes, optionally tied to a LifecycleOwner, then hands the current value to the new
 * observer at once. map and execute chain other Live or ActionLive instances onto the same stream.
 */
package app.live

import android.arch.lifecycle.LifecycleOwner
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject

/**
 * 内存级的数据中转
 */
open class Live<T> {

    /**
     * Holds the most recent non-null owner passed to observe and is reused by execute, so it stays
     * null until such a call.
     */
    var owner: LifecycleOwner? = null
    /**
     * toSerialized lets onNext be called from several threads without breaking the subject's
     * ordering contract.
     */
    private val subject = PublishSubject.create<T>().toSerialized()

    var value: T? = null
        @JvmName("assignValue")
        set(value) {
            if (null == value) return
            field = value
            subject.onNext(value)
        }

    infix fun setValue(value: T?) {
        this.value = value
    }

    fun postValue(value: T?) {
        this.value = value
    }

    fun post(value: T?) {
        this.value = value
    }

    /**
     * Field-style access: get() is the last value (null before any), set() is the same as post().
     */
    fun get(): T? = value

    fun set(value: T?) {
        this.value = value
    }

    fun observe(owner: LifecycleOwner? = null, block: ((t: T) -> Unit)? = null) {
        var source: Observable<T> = subject
        if (null != owner) {
            source = subject.bindToLifecycle(owner)
            this.owner = owner
        }
        source.subscribe(ActionObserver(block))
        // Replays the stored value after subscribing; with a null block it returns without any
        // replay.
        value?.let(block ?: return)
    }

    fun observe(owner: LifecycleOwner? = null, onNext: Observer<T>) {
        var source: Observable<T> = subject
        if (null != owner) {
            source = subject.bindToLifecycle(owner)
            this.owner = owner
        }
        source.subscribe(onNext)
        value?.let(onNext::onNext)
    }

    /**
     * Under RxJava rules this terminates the subject, so later writes still update value but no
     * observer receives them.
     */
    fun onError(e: Throwable) {
        subject.onError(e)
    }

    fun asObservable(): Observable<T> {
        return subject
    }

    fun <R> map(block: (t: T) -> R): Live<R> {
        val mapped = Live<R>()
        // Only values emitted after this call reach mapped; the current value is not copied over.
        subject.map(BlockMapper(block)).subscribe(SubjectForwarder(mapped))
        return mapped
    }

    infix fun execute(live: ActionLive<T>): ActionLive<T> {
        live.bind(owner)
        live.bind(owner) { value = it }.subscribe()
        return live
    }

    /**
     * Same as [execute].
     */
    fun bind(live: ActionLive<T>): ActionLive<T> = execute(live)

    fun sync(live: ActionLive<T>): ActionLive<T> = execute(live)

    private class ActionObserver<T>(private val block: ((t: T) -> Unit)?) : Consumer<T> {
        override fun accept(it: T) {
            block?.invoke(it)
        }
    }

    private class BlockMapper<T, R>(private val block: (t: T) -> R) : Function<T, R> {
        override fun apply(it: T & Any): R {
            return block(it)
        }
    }

    private class SubjectForwarder<T>(private val target: Live<T>) : Consumer<T> {
        override fun accept(it: T) {
            target.value = it
        }
    }

}
