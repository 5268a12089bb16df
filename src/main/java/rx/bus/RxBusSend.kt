package rx.bus

/**
 * Sends [id] with [any] on [bus], the same as bus.send(id, any).
 */
fun send(bus: RxBus, id: Int, any: Any? = null) = bus.send(id, any)
