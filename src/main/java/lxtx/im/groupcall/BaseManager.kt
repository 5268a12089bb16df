/*
 * Broadcasts group events through one shared serialized publish subject: send wraps a payload and
 * event ids into a GroupEvent, and each RxSender from with subscribes a BaseHandler whose
 * callbacks run on the Android main thread, bound to a lifecycle owner. The ids choose the
 * callback, and release ends the stream.
 */
package lxtx.im.groupcall

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import lxtx.im.model.GroupManagerModel

open class BaseManager {
    interface GroupEvent {
        val id: IntArray?
        val any: Any?
    }

    /**
     * Serialized, so onNext calls from different threads reach subscribers one at a time; as a
     * publish subject, a subscriber only sees events sent after it subscribed.
     */
    private val subject = io.reactivex.subjects.PublishSubject.create<GroupEvent>().toSerialized()


    open fun send(any: Any? = null, vararg id: Int) {

        subject.onNext(object : GroupEvent {
            override val id: IntArray = id
            override val any: Any? = any
        })
    }

    class RxSender(private val subject: io.reactivex.subjects.Subject<GroupEvent>, private val owner: LifecycleOwner) {
        private var event: Lifecycle.Event? = null

        fun subscribe(handler: BaseHandler) {
            subject.compose(io.reactivex.ObservableTransformer<GroupEvent, GroupEvent> {
                // Bind to the given lifecycle event if one is set, otherwise to the owner's lifecycle
                val observable = if (event == null) null else it.bindUntilEvent(owner, event!!)
                observable ?: it.bindToLifecycle(owner)
            })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    // Each id fires its own callback in order, so send(list, 1, 2) calls onRefresh
                    // and then onList; ids outside 0 to 3, or a payload of the wrong type, are
                    // ignored.
                    it.id?.forEach { id->
                        when(id) {
                            0 -> {
                                handler.onClose()
                            }
                            1 -> {
                                handler.onRefresh()
                            }
                            2 -> {
                                @Suppress("UNCHECKED_CAST")
                                it.any.let { m -> if (m is List<*>) {handler.onList(m as List<Any>)} }
                            }
                            3 -> {
                                it.any.let { m -> if (m is GroupManagerModel) {handler.onModel(m)} }
                            }
                        }
                    }
                }


        }
    }



    fun with(owner: LifecycleOwner):RxSender {
        return RxSender(subject, owner)
    }

    /**
     * After completion, later sends are dropped and new subscriptions end at once.
     */
    fun release() {
        subject.onComplete()
    }
}
