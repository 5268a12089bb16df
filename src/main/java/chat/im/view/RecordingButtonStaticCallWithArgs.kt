package chat.im.view

/**
 * state needs four entries in bindWithArgs order. Entries 1 and 2 pass through Conversions first. args is
 * ignored.
 */
open class RecordingButtonStaticCallWithArgs(state: Array<Any>) : org.aspectj.runtime.internal.AroundClosure(state) {
    override fun run(args: Array<Any?>): Any? {
        val state = this.state
        RecordingButton.bindWithArgs(
            state[0] as chat.im.view.RecordingButton,
            org.aspectj.runtime.internal.Conversions.booleanValue(state[1]), org.aspectj.runtime.internal.Conversions.longValue(state[2]), state[3] as org.aspectj.lang.JoinPoint
        )
        return null
    }
}
