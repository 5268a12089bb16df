/*
 * Wraps an RxBus: send wraps an id and payload in a BusEvent, while with or its aliases return a
 * BusSender. The BusSender filters ids, sets the lifecycle stop and subscribes. BusHolder makes a
 * ChatRxBus lazily and drops it on release, so the objects built on it (Bus, ChatBus, DownloadBus)
 * can be released one by one.
 */
package lib.chat

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import rx.bus.RxBus

/**
 * An app bus over [RxBus], under the call names its callers use (send/post, with/bind/...).
 */
class ChatRxBus {
    /**
     * Each ChatRxBus gets its own RxBus instance, so releasing one bus never touches another.
     */
    private val rxBus = object : RxBus() {}

    /**
     * The payload defaults to null, so an id alone can serve as a signal.
     */
    fun send(id: Int, any: Any? = null) = rxBus.send(BusEvent(id, any))

    fun post(id: Int, any: Any? = null) = send(id, any)

    /**
     * The subscription lives under owner's lifecycle; bind, bindTo, filter, register and
     * toFlowable all return the same thing.
     */
    fun with(owner: LifecycleOwner): BusSender = BusSender(rxBus.with(owner))

    fun bind(owner: LifecycleOwner): BusSender = with(owner)

    fun bindTo(owner: LifecycleOwner): BusSender = bind(owner)

    fun filter(owner: LifecycleOwner): BusSender = bind(owner)

    fun register(owner: LifecycleOwner): BusSender = bind(owner)

    fun toFlowable(owner: LifecycleOwner): BusSender = bind(owner)

    /**
     * Completes the bus: later sends are dropped and every subscriber completes.
     */
    fun release() = rxBus.release()
}

/**
 * An event as the subscribers see it; [data] is the payload, the same as [any].
 */
class BusEvent(override val id: Int, override val any: Any?) : RxBus.Event {

    /**
     * Renamed on the JVM because the default getter name would clash with getData() below.
     */
    @get:JvmName("data")
    val data: Any?
        get() = any

    fun getData(): Any? = any
}

/**
 * Picks the event ids to receive and the lifecycle event to stop at, then subscribes on the
 * main thread. Every id method adds to the same set, so chained calls widen the filter.
 */
class BusSender(private val sender: RxBus.RxSender) {

    /**
     * Adds the ids to the sender's accepted set; all id methods below end here.
     */
    fun filter(vararg id: Int) = apply { sender.accept(*id) }
    fun codes(vararg id: Int) = filter(*id)
    fun events(vararg id: Int) = filter(*id)
    fun ids(vararg id: Int) = filter(*id)
    fun id(vararg id: Int) = filter(*id)

    // The same, for callers that pass an IntArray; renamed on the JVM, where the vararg forms
    // already take an int[].
    @JvmName("filterIds")
    fun filter(ids: IntArray) = filter(*ids)
    @JvmName("codesIds")
    fun codes(ids: IntArray) = filter(*ids)
    @JvmName("eventsIds")
    fun events(ids: IntArray) = filter(*ids)
    @JvmName("idIds")
    fun id(ids: IntArray) = filter(*ids)

    fun on(vararg id: Int) = filter(*id)
    fun register(vararg id: Int) = filter(*id)
    fun filterTypes(vararg id: Int) = filter(*id)
    fun subCode(vararg id: Int) = filter(*id)
    fun send(vararg id: Int) = filter(*id)

    /**
     * Ends the subscription when owner reaches this lifecycle event.
     */
    fun until(event: Lifecycle.Event) = apply { sender.bindUtil(event) }

    fun subscribe(block: (BusEvent) -> Unit) {
        // An event that is not a BusEvent is rewrapped from its id and any, so block always
        // receives a BusEvent.
        sender.subscribe { block(it as? BusEvent ?: BusEvent(it.id, it.any)) }
    }

    fun subscribeNext(block: (BusEvent) -> Unit) = subscribe(block)

    fun observe(block: (BusEvent) -> Unit) = subscribe(block)

    /**
     * Passes on only the events that are a [T].
     */
    inline fun <reified T> execute(noinline block: (T) -> Unit) {
        // The cast tests the event object itself, not its data.
        subscribe { (it as? T)?.let(block) }
    }
}

/**
 * Holds one bus, made on first use. [release] completes it, and the next use makes a new one,
 * so a screen opened after a logout gets a live bus again.
 */
abstract class BusHolder {
    /**
     * Null before first use and after release.
     */
    private var current: ChatRxBus? = null

    /**
     * Renamed on the JVM because getBus() below would otherwise clash; the lock makes sure two
     * threads never each create a bus.
     */
    @get:JvmName("bus")
    val bus: ChatRxBus
        get() = synchronized(this) { current ?: ChatRxBus().also { current = it } }

    @get:JvmName("busConst")
    val BUS: ChatRxBus
        get() = bus

    /**
     * Renamed on the JVM to avoid clashing with getInstance().
     */
    @get:JvmName("instanceValue")
    val instance: ChatRxBus
        get() = bus

    fun getBus(): ChatRxBus = bus
    fun get(): ChatRxBus = bus
    fun instance(): ChatRxBus = bus
    fun getInstance(): ChatRxBus = bus

    fun release() {
        synchronized(this) {
            // Completes the old bus before dropping it, so its subscribers end; the next access
            // builds a fresh one.
            current?.release()
            current = null
        }
    }

    fun cleanup() = release()
}
